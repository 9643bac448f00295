#!/usr/bin/env bash
# Regenerates src/main/resources/hibernate.mentor.xml, the list of the mentor database's mapped
# entities (every @Entity of selverio.model.vo) that the entity XML export/import and the mapped
# database errors read. Run from anywhere after adding or removing an entity.
set -euo pipefail
cd "$(dirname "$0")/.."
{
    echo '<?xml version="1.0" encoding="UTF-8"?>'
    echo '<!-- The mapped entities of the mentor database (every @Entity of selverio.model.vo); remade by scripts/export-hibernate-cfg.sh -->'
    echo '<hibernate-configuration>'
    echo '  <session-factory>'
    grep -l '^@Entity' src/main/java/selverio/model/vo/*.java | sed 's#src/main/java/##; s#\.java$##; s#/#.#g' | LC_ALL=C sort \
        | sed 's#.*#    <mapping class="&"/>#'
    echo '  </session-factory>'
    echo '</hibernate-configuration>'
} > src/main/resources/hibernate.mentor.xml
