#!/usr/bin/env bash
# Sets up the Firebird 3 server this program uses, on this machine (run as root, from anywhere):
# installs Debian's firebird3.0-server and isql-fb if missing, starts the server, sets SYSDBA's
# password to masterkey (the code's default), registers the aliases mentor, nfe, log, binarydata,
# endereco, versao and communicator, creates those databases (ISO8859_1) and loads the schema
# (src/main/resources/db/mentor.sql) into mentor when it is not loaded yet, then the procedures
# (procedures.sql) and the fixed rows (data.sql) on every run. Safe to run again.
# RESET=1 drops the mentor database first, so the schema is loaded anew; so does a schema file that
# differs from the one last loaded (its checksum is kept beside the database).
set -euo pipefail

cd "$(dirname "$0")/.."
SCHEMA="$PWD/src/main/resources/db/mentor.sql"
FB_ETC=/etc/firebird/3.0
DATA_DIR=/var/lib/firebird/3.0/data
PASS=masterkey
ALIASES="mentor nfe log binarydata endereco versao communicator"
export DEBIAN_FRONTEND=noninteractive

log() { echo "setup-db: $*"; }

# 1. Install
if ! command -v isql-fb >/dev/null 2>&1 || [ ! -x /usr/sbin/fbguard ]; then
    log "installing firebird3.0-server"
    apt-get update -qq
    debconf-set-selections <<EOF
firebird3.0-server shared/firebird/sysdba_password/first_install password $PASS
firebird3.0-server shared/firebird/sysdba_password/new_password password $PASS
EOF
    apt-get install -y -qq firebird3.0-server firebird3.0-utils >/dev/null
fi

# 2. Aliases (before the server starts, so it reads them; it rereads them on each attach anyway)
for a in $ALIASES; do
    if ! grep -Eq "^[[:space:]]*$a[[:space:]]*=" "$FB_ETC/databases.conf"; then
        echo "$a = $DATA_DIR/$a.fdb" >> "$FB_ETC/databases.conf"
    fi
done
mkdir -p "$DATA_DIR"
chown firebird:firebird "$DATA_DIR"

# 3. Start the server
port_open() { (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; }
if ! port_open; then
    log "starting the server"
    service firebird3.0 start >/dev/null 2>&1 || true
    for _ in $(seq 1 20); do port_open && break; sleep 0.5; done
    if ! port_open; then
        # no init system running: start the guardian directly, as the firebird user
        mkdir -p /run/firebird3.0 && chown firebird:firebird /run/firebird3.0
        start-stop-daemon --start --quiet --chuid firebird:firebird --background \
            --pidfile /run/firebird3.0/fbguard.pid --exec /usr/sbin/fbguard -- \
            -pidfile /run/firebird3.0/fbguard.pid -daemon -forever
        for _ in $(seq 1 40); do port_open && break; sleep 0.5; done
    fi
    port_open || { log "the server did not start"; exit 1; }
fi

# 4. SYSDBA's password (the package keeps the current one in SYSDBA.password)
if ! gsec -user SYSDBA -password "$PASS" -display SYSDBA >/dev/null 2>&1; then
    log "setting SYSDBA's password"
    OLD=$(. "$FB_ETC/SYSDBA.password"; echo "${ISC_PASSWORD:-}")
    gsec -user SYSDBA -password "$OLD" -modify SYSDBA -pw "$PASS"
    sed -i "s/^ISC_PASSWORD=.*/ISC_PASSWORD=\"$PASS\"/" "$FB_ETC/SYSDBA.password"
    gsec -user SYSDBA -password "$PASS" -display SYSDBA >/dev/null
fi
sql() { isql-fb -q -b -user SYSDBA -password "$PASS" "$@"; }

# 5. Databases
SUM=$(md5sum "$SCHEMA" | cut -d" " -f1)
if [ -e "$DATA_DIR/mentor.fdb" ] && [ "$(cat "$DATA_DIR/mentor.schema.md5" 2>/dev/null)" != "$SUM" ]; then
    RESET=1
fi
if [ "${RESET:-0}" = 1 ] && [ -e "$DATA_DIR/mentor.fdb" ]; then
    log "dropping mentor"
    echo "drop database;" | sql "localhost:mentor"
fi
for a in $ALIASES; do
    if [ ! -e "$DATA_DIR/$a.fdb" ]; then
        log "creating $a"
        echo "create database 'localhost:$a' user 'SYSDBA' password '$PASS' page_size 16384 default character set ISO8859_1;" \
            | isql-fb -q -b
        # a development database: no synchronous writes, so the schema loads in a few minutes
        gfix -write async -user SYSDBA -password "$PASS" "localhost:$a"
    fi
done

# 6. Schema: loaded into an empty mentor only; a failed load drops mentor again, so a rerun starts over
tables() { echo "select count(*) from rdb\$relations where rdb\$system_flag = 0;" | sql "localhost:mentor" | tr -dc '0-9'; }
loaded=$(tables)
if [ "${loaded:-0}" = 0 ] && [ -s "$SCHEMA" ]; then
    log "loading $SCHEMA into mentor (takes a few minutes)"
    if ! sql "localhost:mentor" -i "$SCHEMA"; then
        log "loading the schema failed: dropping mentor"
        echo "drop database;" | sql "localhost:mentor"
        exit 1
    fi
    loaded=$(tables)
    echo "$SUM" > "$DATA_DIR/mentor.schema.md5"
fi
expected=$(grep -ci '^create table' "$SCHEMA" 2>/dev/null || true)
if [ "${loaded:-0}" != "${expected:-0}" ]; then
    log "warning: mentor has ${loaded:-0} tables, $SCHEMA creates ${expected:-0} (RESET=1 reloads it)"
fi
# 6b. The stored procedures the code calls (create or alter: loaded on every run), and the side
#     databases' schemas (nfe, binarydata, endereco: reloaded when their file changes)
PROCS="$PWD/src/main/resources/db/procedures.sql"
if [ -s "$PROCS" ]; then
    sql "localhost:mentor" -i "$PROCS"
fi
# 6c. The fixed rows the code reads by id or code (update or insert: loaded on every run)
DATA="$PWD/src/main/resources/db/data.sql"
if [ -s "$DATA" ]; then
    sql "localhost:mentor" -i "$DATA"
fi
for a in nfe binarydata endereco; do
    SIDE="$PWD/src/main/resources/db/$a.sql"
    [ -s "$SIDE" ] || continue
    SIDE_SUM=$(md5sum "$SIDE" | cut -d" " -f1)
    if [ "$(cat "$DATA_DIR/$a.schema.md5" 2>/dev/null)" != "$SIDE_SUM" ]; then
        log "loading $SIDE into $a"
        echo "drop database;" | sql "localhost:$a"
        echo "create database 'localhost:$a' user 'SYSDBA' password '$PASS' page_size 16384 default character set ISO8859_1;" \
            | isql-fb -q -b
        sql "localhost:$a" -i "$SIDE"
        echo "$SIDE_SUM" > "$DATA_DIR/$a.schema.md5"
    fi
done
# 7. NF-e certificate of this machine: a self-signed A1 (PKCS#12) the NF-e clients sign with and
#    the tests store as the company's certificate (password mentor)
CERT=/etc/mentor/certificado-nfe.pfx
if [ ! -s "$CERT" ] && command -v keytool >/dev/null 2>&1; then
    log "creating the NF-e certificate $CERT"
    mkdir -p "$(dirname "$CERT")"
    keytool -genkeypair -alias nfe -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 3650 -storetype PKCS12 \
        -keystore "$CERT" -storepass mentor -keypass mentor -dname "CN=EMPRESA TESTE NFE:11222333000181, OU=Teste, O=Mentor, C=BR" >/dev/null
    chmod 644 "$CERT"
fi

# 8. Addresses the NF-e code names itself (the national event service, the NFC-e voiding): this
#    machine's host settings send them to the SEFAZ stand-in (stubs/sefaz/sefaz.py --tls, port 443),
#    whose server certificate is made here; the trust store that holds it
#    (/etc/mentor/sefaz-standin.jks) is stored as a company certificate's chain (arquivo_jks)
SEFAZ_HOSTS="hom.nfe.fazenda.gov.br www.nfe.fazenda.gov.br nfce.fazenda.mg.gov.br"
for h in $SEFAZ_HOSTS; do
    grep -q "[[:space:]]$h\b" /etc/hosts 2>/dev/null || echo "127.0.0.1 $h" >> /etc/hosts || log "could not map $h in /etc/hosts"
done
if [ ! -s /etc/mentor/sefaz-standin.jks ] && command -v openssl >/dev/null 2>&1 && command -v keytool >/dev/null 2>&1; then
    log "creating the SEFAZ stand-in's TLS certificate"
    mkdir -p /etc/mentor
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=sefaz-standin" \
        -addext "subjectAltName=$(echo $SEFAZ_HOSTS | sed 's/\([^ ]*\)/DNS:\1/g; s/ /,/g')" \
        -keyout /etc/mentor/sefaz-standin.key -out /etc/mentor/sefaz-standin.pem 2>/dev/null
    keytool -importcert -noprompt -alias sefaz-standin -file /etc/mentor/sefaz-standin.pem \
        -keystore /etc/mentor/sefaz-standin.jks -storetype JKS -storepass mentor >/dev/null
    chmod 644 /etc/mentor/sefaz-standin.*
fi

log "ready: localhost:3050, SYSDBA/$PASS, mentor has ${loaded:-0} tables"
