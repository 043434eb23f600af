#!/bin/bash
# Starts the stand-in MDS database: this machine's PostgreSQL 15 (Debian's postgresql, installed
# if missing), with the role, database and tables that src/main/resources/fentarix.properties
# names. Run as root; safe to run again.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
	apt-get update && apt-get install -y postgresql
fi
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
pgsql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtAc "$1"; }
[ "$(pgsql "SELECT 1 FROM pg_roles WHERE rolname = 'mds'")" = 1 ] || pgsql "CREATE ROLE mds LOGIN PASSWORD 'mds'"
[ "$(pgsql "SELECT 1 FROM pg_database WHERE datname = 'mds'")" = 1 ] || pgsql "CREATE DATABASE mds OWNER mds"
PGPASSWORD=mds PGOPTIONS='-c client_min_messages=warning' psql -h localhost -U mds -d mds -v ON_ERROR_STOP=1 -q -f mds.sql
