#!/usr/bin/env bash
# Installs and starts the lesson server that SyncHelper reads: parse-server (server/package.json)
# on PostgreSQL, both on 127.0.0.1, and waits until it answers. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=1337
APP_ID=spotlight
MASTER_KEY=${PARSE_MASTER_KEY:-spotlight-master}
DB_URI=postgres://spotlight:spotlight@127.0.0.1:5432/spotlight

if curl -sf "http://127.0.0.1:$PORT/parse/health" >/dev/null; then
  exit 0
fi
if ! ls /etc/postgresql/*/main >/dev/null 2>&1; then
  apt-get install -y -qq postgresql >/dev/null
fi
PG_VERSION=$(ls /etc/postgresql | sort -n | tail -1)
pg_ctlcluster "$PG_VERSION" main start 2>/dev/null || true
for _ in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
psql_su() { su postgres -c "psql -qtA -c \"$1\""; }
[ "$(psql_su "SELECT 1 FROM pg_roles WHERE rolname='spotlight'")" = 1 ] \
  || psql_su "CREATE ROLE spotlight LOGIN PASSWORD 'spotlight'"
[ "$(psql_su "SELECT 1 FROM pg_database WHERE datname='spotlight'")" = 1 ] \
  || psql_su "CREATE DATABASE spotlight OWNER spotlight"

[ -d server/node_modules/parse-server ] || (cd server && npm ci --no-audit --no-fund --loglevel=error)
mkdir -p target
nohup node server/node_modules/parse-server/bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" \
  --databaseURI "$DB_URI" --host 127.0.0.1 --port "$PORT" --mountPath /parse \
  > target/parse-server.log 2>&1 &
for _ in $(seq 60); do
  curl -sf "http://127.0.0.1:$PORT/parse/health" >/dev/null && exit 0
  sleep 1
done
echo "parse-server did not answer; see target/parse-server.log" >&2
exit 1
