#!/usr/bin/env bash
# Makes the database of src/main/resources/c3p0.properties ready on this machine: installs
# Debian's PostgreSQL where it is absent, starts the local cluster and creates the role and
# database "backend" where they are missing. Running it again is harmless. Needs root.
set -euo pipefail

if ! command -v pg_ctlcluster >/dev/null; then
	apt-get update
	apt-get install -y postgresql
fi
# A server that stopped without its shutdown leaves its socket's lock file behind, and a start
# fails where another process has since taken its pid; drop the lock when no server answers.
if pg_isready -q; then :; elif [ $? -eq 2 ]; then
	rm -f /var/run/postgresql/.s.PGSQL.*.lock
fi
service postgresql start

runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v name=backend -v password=backend <<'SQL'
SELECT NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'name') AS missing \gset
\if :missing
CREATE ROLE :"name" LOGIN PASSWORD :'password';
\endif
SELECT NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'name') AS missing \gset
\if :missing
CREATE DATABASE :"name" OWNER :"name";
\endif
SQL
