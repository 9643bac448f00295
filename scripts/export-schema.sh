#!/usr/bin/env bash
# Regenerates src/main/resources/db/mentor.sql from the entities (scripts/ExportSchema.java: Hibernate
# schema export, Firebird dialect). Run from anywhere after changing an entity; then
# RESET=1 bash scripts/setup-db.sh loads it anew. CLASSES=<dir> takes compiled classes from <dir>
# instead of compiling with Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/schema-cp.txt
if [ -z "${CLASSES:-}" ]; then
    mvn -q -B compile
    CLASSES=target/classes
fi
java -cp "$CLASSES:$(cat target/schema-cp.txt)" scripts/ExportSchema.java src/main/resources/db/mentor.sql
# The side databases (loaded by setup-db.sh into their aliases)
for side in nfe:com.touchcomp.basementorxml.database.XMLDatabase \
        binarydata:com.touchcomp.basementorbinary.database.BinaryDatabase \
        endereco:com.touchcomp.basementorenderecos.database.EnderecoDatabase; do
    java -cp "$CLASSES:$(cat target/schema-cp.txt)" scripts/ExportSchema.java \
        "src/main/resources/db/${side%%:*}.sql" "${side#*:}"
done
bash scripts/export-hibernate-cfg.sh
