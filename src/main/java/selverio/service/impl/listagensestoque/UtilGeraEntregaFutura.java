/*
 * Builds the future-delivery listing report: it reads the qualifying persons, nests the matching
 * notes under each person, the items under each note and the linked return movements under each
 * item, then fills a compiled Jasper report with that tree. All reads are native SQL through the
 * Hibernate session from CoreBdUtil, and each row becomes a map keyed by column label. tipoNota
 * picks one of two parallel query sets at every level: third-party tables (item_nota_terceiros,
 * nota_terceiros) when it is 0, own-note tables (item_nota_propria, nota_propria) otherwise. The
 * person and note queries share the same filters, and the item query keeps only the product range.
 */
package selverio.service.impl.listagensestoque;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so every call rebuilds the whole tree from fresh queries and no results carry
 * over between calls.
 */
public class UtilGeraEntregaFutura {

  /**
   * Produces the filled report for one empresa. A filtrarX flag turns its range on only when it
   * equals 1, and any other value ignores that range; bounds are inclusive. The data tree is built
   * first and the parameter map second, and the two go to the report service together. tipoNota
   * must not be null, because the label below and every query method call shortValue on it.
   */
  JasperPrint gerarListagemEntregaFutura(Short filtrarData,
                                         Date dataInicial,
                                         Date dataFinal,
                                         Short filtrarProduto,
                                         Long produtoInicial,
                                         Long produtoFinal,
                                         Short filtrarPessoa,
                                         Long pessoaInicial,
                                         Long pessoaFinal,
                                         Short filtrarCentroEstoque,
                                         Long centroEstoqueInicial,
                                         Long centroEstoqueFinal,
                                         Short tipoNota,
                                         String fecho,
                                         Long empresa,
                                         HashMap defaultParams) throws ExceptionService {

    // Top level of the tree: one map per distinct person with at least one note that passes every
    // enabled filter, ordered by person id.
    List dadosPessoa = getDadosPessoa(
      filtrarData, dataInicial, dataFinal,
      filtrarProduto, produtoInicial, produtoFinal,
      filtrarPessoa, pessoaInicial, pessoaFinal,
      filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal, 
      empresa, tipoNota);
    // Fills the person maps in place and returns the same list, so data and dadosPessoa are one
    // object. An empty person list runs no further queries and reaches the report empty.
    List data = getEntregaFutura(dadosPessoa, filtrarData, dataInicial, dataFinal,
                                 filtrarProduto, produtoInicial, produtoFinal,
                                 filtrarPessoa, pessoaInicial, pessoaFinal, 
                                 filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,
                                 empresa, tipoNota);

    // Copies the defaults into a new map so the caller's map stays unchanged, and the puts that
    // follow override any default with the same key. A null defaultParams makes putAll throw
    // NullPointerException.
    HashMap parametros = new HashMap();
    parametros.putAll(defaultParams);
    // Passes the raw filter values to the report as they are, including the bounds of filters
    // whose flag was not 1 and which the queries therefore ignored.
    parametros.put("FILTRAR_DATA", filtrarData);
    parametros.put("DATA_INICIAL", dataInicial);
    parametros.put("DATA_FINAL", dataFinal);
    parametros.put("FILTRAR_PRODUTO", filtrarProduto);
    parametros.put("ID_PRODUTO_INICIAL", produtoInicial);
    parametros.put("ID_PRODUTO_FINAL", produtoFinal);
    parametros.put("FILTRAR_PESSOA", filtrarPessoa);
    parametros.put("ID_PESSOA_INICIAL", pessoaInicial);
    parametros.put("ID_PESSOA_FINAL", pessoaFinal);
    parametros.put("FILTRAR_CENTRO_ESTOQUE",filtrarCentroEstoque );
    parametros.put("ID_CENTRO_ESTOQUE_INICIAL", centroEstoqueInicial);
    parametros.put("ID_CENTRO_ESTOQUE_FINAL", centroEstoqueFinal);    
    // Only tipoNota 1 yields the label Nota Própria; every other value, including the 0 that
    // selects the third-party queries, yields Nota Terceiros.
    parametros.put("TIPO_NOTA", tipoNota.shortValue() == 1 ? "Nota Própria" : "Nota Terceiros");
    parametros.put("FECHO", fecho);

    // The report folder is resolved against the JVM working directory, not the classpath. A
    // working directory W gives W/reports/estoque/relatorios/ with the platform separator, and the
    // process must therefore be started from the folder that contains reports.
    String path = System.getProperty("user.dir");
    path = path + File.separator + "reports" + File.separator + "estoque" + File.separator + "relatorios" + File.separator;
    parametros.put("PATH", path);

    // The report service gets everything through this context: the .jasper file under path, the
    // parameter map under parametros and the nested list under dados.
    CoreRequestContext relatorio = new CoreRequestContext();
    relatorio.setAttribute("path", path + "LISTAGEM_ENTREGA_FUTURA.jasper");
    relatorio.setAttribute("parametros", parametros);
    relatorio.setAttribute("dados", data);

    // Runs the service operation named getJasperPrintDataSource and casts its result, so that
    // operation must return a JasperPrint or a ClassCastException follows.
    JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
    return jasperPrint;
  }

  /**
   * Returns one map per person with id_pessoa, nome_pessoa and cnpj_pessoa. A person qualifies
   * when one of their note items has the branch's stock type, has an active estoque_terceiros row
   * (desativa_mov_terceiros 0 or null), sits on a note whose situacao codigo is neither 02 nor 03,
   * belongs to empresa and passes every enabled range.
   */
  private List getDadosPessoa(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, Long empresa, Short tipoNota) {
    Session s = CoreBdUtil.getInstance().getSession();
    String query;
    // 0 selects the third-party tables; any other value, not only 1, selects the own-note tables.
    if (tipoNota.shortValue() == 0) {
      // Here the person is the supplier, reached through unidade_fat_forn and fornecedor. The item
      // joins produce one row per item, and distinct collapses them to one row per person. Each
      // range is written as flag <> 1 OR between: with filtrarProduto 0 the range is never
      // checked, and with 1 and bounds 10 and 20 only products 10 to 20 pass. Because
      // centro_estoque is left joined, an item with no centro has a null id, so it fails an
      // enabled centro range and passes a disabled one.
      query = "select distinct "
              + "       pes.id_pessoa as id_pessoa, "
              + "       pes.nome      as nome_pessoa, "
              + "       c.cnpj        as cnpj_pessoa "
              + "from       item_nota_terceiros       i "
              + "inner join natureza_operacao       nop on nop.id_natureza_operacao  = i.id_natureza_operacao "
              + "inner join produto                   p on p.id_produto              = i.id_produto "
              + "inner join nota_terceiros            n on n.id_nota_terceiros       = i.id_nota_terceiros "
              + "inner join situacao_documento        s on s.id_situacao_documento   = n.id_situacao_documento "
              + "inner join unidade_fat_forn          u on n.id_unidade_fat_forn     = u.id_unidade_fat_forn "
              + "inner join fornecedor                f on f.id_fornecedor           = u.id_fornecedor  "
              + "inner join pessoa                  pes on pes.id_pessoa             = f.id_pessoa "
              + "inner join complemento               c on c.id_complemento          = pes.id_complemento "
              + "left  join centro_estoque            e on e.id_centro_estoque       = i.id_centro_estoque "
              + "inner join estoque_terceiros        et on et.id_item_nota_terceiros = i.id_item_nota_terceiros "
              + "inner join empresa                  ep on ep.id_emp                 = n.id_empresa "
              + "where (nop.tipo_estoque = 8) "
              + "  and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null) "
              + "  and s.codigo               <> '02' "
              + "  and s.codigo               <> '03' "
              + "  and ep.id_emp              =  :empresa "
              + "  and (:filtrarProduto       <> 1 OR p.id_produto         between :produtoInicial        AND :produtoFinal) "
              + "  and (:filtrarPessoa        <> 1 OR pes.id_pessoa        between :pessoaInicial         AND :pessoaFinal ) "
              + "  and (:filtrarData          <> 1 OR n.data_entrada_saida between :dataInicial           AND :dataFinal)"
              + "  and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque  between :centroEstoqueInicial  AND :centroEstoqueFinal) ";
    } else {
      // Own-note variant. The person is the client, reached through unidade_fat_cliente and
      // cliente; the stock type is read from the note's natureza_operacao rather than the item's;
      // and estoque_terceiros links by id_item_nota_propria. The status exclusions and ranges are
      // the same as in the other branch.
      query =
              " select distinct "
              + "        pes.id_pessoa as id_pessoa, "
              + "       pes.nome      as nome_pessoa, "
              + "       co.cnpj       as cnpj_pessoa "
              + " from item_nota_propria         i "
              + " inner join nota_propria        n on n.id_nota_propria        = i.id_nota_fiscal_propria"
              + " inner join natureza_operacao nop on nop.id_natureza_operacao = n.id_natureza_operacao "
              + " inner join produto             p on p.id_produto             = i.id_produto "
              + " inner join situacao_documento  s on s.id_situacao_documento  = n.id_situacao_documento "
              + " inner join unidade_fat_cliente u on n.id_unidade_fat_cliente = u.id_unidade_fat_cliente "
              + " inner join cliente             c on c.id_cliente             = u.id_cliente"
              + " inner join pessoa            pes on pes.id_pessoa            = c.id_pessoa "
              + " inner join complemento        co on co.id_complemento        = pes.id_complemento "
              + " left  join centro_estoque      e on e.id_centro_estoque      = i.id_centro_estoque "
              + " inner join estoque_terceiros  et on et.id_item_nota_propria  = i.id_item_nota_propria "
              + " inner join empresa            ep on ep.id_emp                = n.id_empresa"
              + " where (nop.tipo_estoque = 10) "
              + "  and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null) "
              + "  and s.codigo               <> '02' "
              + "  and s.codigo               <> '03' "
              + "  and ep.id_emp               = :empresa "
              + "  and (:filtrarProduto       <> 1 OR p.id_produto         between :produtoInicial        AND :produtoFinal) "
              + "  and (:filtrarPessoa        <> 1 OR pes.id_pessoa        between :pessoaInicial         AND :pessoaFinal ) "
              + "  and (:filtrarData          <> 1 OR n.data_entrada_saida between :dataInicial           AND :dataFinal) "
              + "  and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque  between :centroEstoqueInicial  AND :centroEstoqueFinal) ";
    }

    // Both branches share this ordering, and the ordered columns are in the select list, as SQL
    // requires for select distinct.
    query += " order by pes.id_pessoa, pes.nome";

    Query q = s.createSQLQuery(query);

    // Hibernate refuses to list while any named parameter is unbound, so the bounds of a disabled
    // filter must still be bound. setShort and setLong take primitives, so a null flag or bound
    // throws NullPointerException on unboxing even when its filter is off.
    q.setShort("filtrarData", filtrarData);
    q.setDate("dataInicial", dataInicial);
    q.setDate("dataFinal", dataFinal);
    q.setShort("filtrarProduto", filtrarProduto);
    q.setLong("produtoInicial", produtoInicial);
    q.setLong("produtoFinal", produtoFinal);
    q.setShort("filtrarPessoa", filtrarPessoa);
    q.setLong("pessoaInicial", pessoaInicial);
    q.setLong("pessoaFinal", pessoaFinal);
    q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
    q.setLong("centroEstoqueInicial", centroEstoqueInicial);
    q.setLong("centroEstoqueFinal", centroEstoqueFinal);
    q.setLong("empresa", empresa);

    // Turns each row into a map from column label to value; getEntregaFutura later reads and
    // extends these maps by key.
    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    return q.list();
  }

  /**
   * Walks three nested levels and attaches each child list to its parent map: NOTAS on each
   * person, ITENS on each note and RETORNOS on each item. One query runs per person, per note and
   * per item. For example, 2 persons with 3 notes each and 4 items per note cost 1 + 2 + 6 + 24 =
   * 33 queries, counting the person query.
   */
  private List getEntregaFutura(List dadosPessoa, Short filtrarData, Date dataInicial, Date dataFinal, 
          Short filtrarProduto, Long produtoInicial, Long produtoFinal,
          Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, 
          Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, 
          Long empresa, Short tipoNota) {
    Iterator itP = dadosPessoa.iterator();
    while (itP.hasNext()) {
      HashMap pessoa = (HashMap) itP.next();

      // The key is read in upper case although the SQL alias is lower case, so this relies on the
      // database reporting unquoted labels in upper case; a missing key gives null and a
      // NullPointerException here. Casting through Number accepts whatever numeric class the
      // driver returns, such as BigDecimal.
      Integer idPessoa = ((Number) pessoa.get("ID_PESSOA")).intValue();

      // Passes the person's id with the original filters, so only notes that meet the same
      // conditions as the person query are listed.
      List notasMae = getNotasMaeByPessoa(idPessoa, filtrarData, dataInicial, dataFinal, 
              filtrarProduto, produtoInicial, produtoFinal, 
              filtrarPessoa, pessoaInicial, pessoaFinal, 
              filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal, empresa, tipoNota);
      // Attached before the notes are walked. The inner loop adds to these same map objects, so
      // the person's list already holds the items without a second put.
      pessoa.put("NOTAS", notasMae);

      Iterator itNt = notasMae.iterator();
      while (itNt.hasNext()) {
        HashMap nota = (HashMap) itNt.next();

        // ID_NOTA holds id_nota_terceiros or id_nota_propria, depending on tipoNota.
        Integer idNota = ((Number) nota.get("ID_NOTA")).intValue();

        // Only the product range reaches the item level. A note that passed the date or centro
        // filter through one item therefore also lists its other items in the product range,
        // whatever their centro.
        List itensNota = getItensNotaMae(idNota, filtrarProduto, produtoInicial, produtoFinal, tipoNota, empresa);
        nota.put("ITENS", itensNota);

        Iterator itI = itensNota.iterator();
        while (itI.hasNext()) {
          HashMap itemMae = (HashMap) itI.next();

          // ID_EST_TERC is the item's estoque_terceiros id, not the item id; returns are found
          // through that stock row.
          Integer idItemMae = ((Number) itemMae.get("ID_EST_TERC")).intValue();

          // Returns are matched only by mother stock id, empresa, stock type, status and active
          // flag, so no date or product range limits them.
          List itensRetorno = getItensRetorno(idItemMae, tipoNota, empresa);
          itemMae.put("RETORNOS", itensRetorno);

        }

      }
    }

    return dadosPessoa;
  }

  /**
   * Lists one map per note (id_nota, serie, numero_nota, data_emissao, data_entrada_saida) for a
   * single person. The conditions are those of getDadosPessoa, but idPessoa fixes the person
   * instead of a range, so every person found there has at least one note here. distinct makes a
   * note with several qualifying items appear once.
   */
  private List getNotasMaeByPessoa(Integer idPessoa, Short filtrarData, Date dataInicial, Date dataFinal, 
          Short filtrarProduto, Long produtoInicial, Long produtoFinal, 
          Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, Short filtrarCentroEstoque, 
          Long centroEstoqueInicial, Long centroEstoqueFinal, Long empresa, Short tipoNota) {
    Session s = CoreBdUtil.getInstance().getSession();
    String query;
    if (tipoNota.shortValue() == 0) {
      query = " select distinct "
              + "        n.id_nota_terceiros           as id_nota, "
              + "        n.serie                       as serie, "
              + "        n.numero_nota                 as numero_nota, "
              + "        n.data_emissao                as data_emissao, "
              + "        n.data_entrada_saida          as data_entrada_saida "
              + " from item_nota_terceiros       i "
              + " inner join natureza_operacao nop on nop.id_natureza_operacao  = i.id_natureza_operacao "
              + " inner join produto             p on p.id_produto              = i.id_produto "
              + " inner join nota_terceiros      n on n.id_nota_terceiros       = i.id_nota_terceiros "
              + " inner join situacao_documento  s on s.id_situacao_documento   = n.id_situacao_documento "
              + " inner join unidade_fat_forn    u on n.id_unidade_fat_forn     = u.id_unidade_fat_forn "
              + " inner join fornecedor          f on f.id_fornecedor           = u.id_fornecedor  "
              + " inner join pessoa            pes on pes.id_pessoa             = f.id_pessoa "
              + " inner join complemento         c on c.id_complemento          = pes.id_complemento "
              + " left  join centro_estoque      e on e.id_centro_estoque       = i.id_centro_estoque "
              + " inner join estoque_terceiros  et on et.id_item_nota_terceiros = i.id_item_nota_terceiros "
              + " inner join empresa            ep on ep.id_emp                 = n.id_empresa "
              + " where nop.tipo_estoque         = 8 "
              + " and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null) "
              + " and ep.id_emp                  = :empresa "
              + " and s.codigo                  <> '02' "
              + " and s.codigo                  <> '03' "
              + " and pes.id_pessoa              = :idPessoa "
              + " and (:filtrarData             <> 1 OR n.data_entrada_saida between :dataInicial          AND :dataFinal) "
              + " and (:filtrarProduto          <> 1 OR p.id_produto         between :produtoInicial       AND :produtoFinal) "
              + " and (:filtrarCentroEstoque    <> 1 OR e.id_centro_estoque  between :centroEstoqueInicial AND :centroEstoqueFinal) ";
    } else {
      // The own-note branch selects id_nota_propria under the same id_nota alias, so callers read
      // ID_NOTA whatever tipoNota is.
      query =
              " select distinct "
              + "        n.id_nota_propria                   as id_nota, "
              + "        n.serie                             as serie, "
              + "        n.numero_nota                       as numero_nota, "
              + "        n.data_emissao                      as data_emissao, "
              + "        n.data_entrada_saida                as data_entrada_saida "
              + " from item_nota_propria               i "
              + " inner join nota_propria              n on n.id_nota_propria        = i.id_nota_fiscal_propria "
              + " inner join natureza_operacao       nop on nop.id_natureza_operacao = n.id_natureza_operacao "
              + " inner join produto                   p on p.id_produto             = i.id_produto "
              + " inner join situacao_documento        s on s.id_situacao_documento  = n.id_situacao_documento "
              + " inner join unidade_fat_cliente       u on n.id_unidade_fat_cliente = u.id_unidade_fat_cliente "
              + " inner join cliente                   c on c.id_cliente             = u.id_cliente "
              + " inner join pessoa                  pes on pes.id_pessoa            = c.id_pessoa "
              + " inner join complemento              co on co.id_complemento        = pes.id_complemento "
              + " left  join centro_estoque            e on e.id_centro_estoque      = i.id_centro_estoque "
              + " inner join estoque_terceiros        et on et.id_item_nota_propria  = i.id_item_nota_propria "
              + " inner join empresa                  ep on ep.id_emp                 = n.id_empresa "
              + " where  nop.tipo_estoque              = 10 "
              + " and (et.desativa_mov_terceiros       = 0 or et.desativa_mov_terceiros is null) "
              + " and s.codigo                        <> '02' "
              + " and s.codigo                        <> '03' "
              + " and pes.id_pessoa                    = :idPessoa "
              + " and ep.id_emp                        = :empresa "
              + " and (:filtrarData                   <> 1 OR n.data_entrada_saida between :dataInicial          AND :dataFinal) "
              + " and (:filtrarProduto                <> 1 OR p.id_produto         between :produtoInicial       AND :produtoFinal) "
              + " and (:filtrarCentroEstoque          <> 1 OR e.id_centro_estoque  between :centroEstoqueInicial AND :centroEstoqueFinal) ";
    }

    // Notes come out by number, then by issue date among equal numbers; for example, numbers 15,
    // 15 and 27 give the two 15s in date order, then 27.
    query += "order by n.numero_nota, n.data_emissao";

    Query q = s.createSQLQuery(query);

    q.setShort("filtrarData", filtrarData);
    q.setDate("dataInicial", dataInicial);
    q.setDate("dataFinal", dataFinal);
    q.setShort("filtrarProduto", filtrarProduto);
    q.setLong("produtoInicial", produtoInicial);
    q.setLong("produtoFinal", produtoFinal);
    q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
    q.setLong("centroEstoqueInicial", centroEstoqueInicial);
    q.setLong("centroEstoqueFinal", centroEstoqueFinal);
    q.setLong("empresa", empresa);

    // The Integer from the person row is unboxed and widened to long for setLong.
    q.setLong("idPessoa", idPessoa);

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    return q.list();
  }

  /**
   * Lists the items of one note that have an active estoque_terceiros row and the branch's stock
   * type, with the product range as the only user filter. Each map holds the stock id used to find
   * returns, the item and product ids, the product name, quantity, unit value, valor_total and the
   * centro id, which is null when the left join finds no centro.
   */
  private List getItensNotaMae(Integer idNota, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short tipoNota, Long empresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    String query;
    if (tipoNota.shortValue() == 0) {
      // valor_total is computed in SQL as unit value times total quantity, so 4 units at 2.50 give
      // 10.00. Because id_est_terc is part of each distinct row, an item appears once per active
      // estoque_terceiros row linked to it.
      query = "select distinct "
              + "       e.id_estoque_terceiros                  as id_est_terc, "
              + "       i.id_item_nota_terceiros                as id_item, "
              + "       p.id_produto                            as id_prod, "
              + "       p.nome                                  as nome_prod, "
              + "       i.quantidade_total                      as qtd_prod, "
              + "       (i.valor_unitario * i.quantidade_total) as valor_total, "
              + "       i.valor_unitario                        as valor_unitario, "
              + "       c.id_centro_estoque                     as id_centro_estoque "
              + "       from item_nota_terceiros                 i "
              + "       inner join natureza_operacao           nop on nop.id_natureza_operacao = i.id_natureza_operacao "
              + "       inner join produto                       p on p.id_produto             = i.id_produto "
              + "       inner join nota_terceiros                n on n.id_nota_terceiros      = i.id_nota_terceiros "
              + "       inner join estoque_terceiros             e on e.id_item_nota_terceiros = i.id_item_nota_terceiros "
              + "       left  join centro_estoque                c on c.id_centro_estoque      = i.id_centro_estoque "
              + "       inner join empresa                      ep on ep.id_emp                = n.id_empresa "
              + " where (:filtrarProduto                  <> 1 OR p.id_produto between :produtoInicial and :produtoFinal) "
              + " and (e.desativa_mov_terceiros            = 0 OR e.desativa_mov_terceiros is null) "
              + " and n.id_nota_terceiros                  = :idNota "
              + " and ep.id_emp                            = :empresa "
              + " and nop.tipo_estoque                     = 8 ";
    } else {
      // In the own-note branch the stock type comes from the note's natureza_operacao, and idNota
      // is matched against nota_propria.
      query = "select distinct "
              + "       e.id_estoque_terceiros                  as id_est_terc, "
              + "       i.id_item_nota_propria                  as id_item, "
              + "       p.id_produto                            as id_prod, "
              + "       p.nome                                  as nome_prod, "
              + "       i.quantidade_total                      as qtd_prod, "
              + "       (i.valor_unitario * i.quantidade_total) as valor_total, "
              + "       i.valor_unitario                        as valor_unitario, "
              + "       c.id_centro_estoque                     as id_centro_estoque "
              + "from item_nota_propria                   i "
              + "inner join nota_propria                  n on n.id_nota_propria        = i.id_nota_fiscal_propria "
              + "inner join natureza_operacao           nop on nop.id_natureza_operacao = n.id_natureza_operacao "
              + "inner join produto                       p on p.id_produto             = i.id_produto "
              + "inner join estoque_terceiros             e on e.id_item_nota_propria   = i.id_item_nota_propria "
              + "left  join centro_estoque                c on c.id_centro_estoque      = i.id_centro_estoque "
              + "inner join empresa                      ep on ep.id_emp                = n.id_empresa "
              + " where (:filtrarProduto                  <> 1 OR p.id_produto between :produtoInicial and :produtoFinal) "
              + "and (e.desativa_mov_terceiros            = 0 or e.desativa_mov_terceiros is null) "
              + "and ep.id_emp                            = :empresa "
              + "and n.id_nota_propria                    = :idNota "
              + "and nop.tipo_estoque                     = 10 ";
    }

    // Items come out by product id; the name only orders rows that share an id.
    query += "order by p.id_produto, p.nome";

    Query q = s.createSQLQuery(query);

    q.setShort("filtrarProduto", filtrarProduto);
    q.setLong("produtoInicial", produtoInicial);
    q.setLong("produtoFinal", produtoFinal);
    // idNota is bound with setInteger and empresa with setLong. Both are unboxed, so neither may
    // be null.
    q.setInteger("idNota", idNota);
    q.setLong("empresa", empresa);

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    return q.list();
  }

  /**
   * Lists the return movements of one item: estoque_terceiros rows whose id_estoque_terc_mae
   * equals idItemMae. Each map holds the quantity, unit and total value, and the serie, number and
   * dates of the note the movement sits on. Each branch tests its own stock-type value, drops
   * notes whose situacao codigo is 02 or 03, and keeps only active rows of empresa. An item with
   * no returns gets an empty list under RETORNOS, not a missing key.
   */
  private List getItensRetorno(Integer idItemMae, Short tipoNota, Long empresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    String query;
    if (tipoNota.shortValue() == 0) {
      // The third-party returns query uses distinct and carries its own order by inside the
      // string, because no clause is appended after this branch.
      query = "select distinct "
              + "e.id_estoque_terceiros                  as id_est_terc, "
              + "i.quantidade_total                      as quantidade_retorno, "
              + "(i.valor_unitario * i.quantidade_total) as valor_total_retorno, "
              + "nt.data_emissao                         as data_emissao_retorno, "
              + "nt.data_entrada_saida                   as data_entrada_saida_retorno, "
              + "i.valor_unitario                        as valor_unitario_retorno, "
              + "nt.serie                                as serie_nota_retorno, "
              + "nt.numero_nota                          as numero_nota_retorno "
              + "FROM item_nota_terceiros                 i "
              + " INNER JOIN nota_terceiros               nt ON nt.id_nota_terceiros     = i.id_nota_terceiros "
              + "   INNER JOIN natureza_operacao           nop ON nop.id_natureza_operacao = i.id_natureza_operacao "
              + "    INNER JOIN situacao_documento            s ON s.id_situacao_documento  = nt.id_situacao_documento "
              + " INNER JOIN estoque_terceiros             e on e.id_item_nota_terceiros = i.id_item_nota_terceiros "
              + " inner join empresa                      ep on ep.id_emp                = nt.id_empresa "
              + "WHERE nop.tipo_estoque                  = 9 "
              + "and (e.desativa_mov_terceiros            = 0 or e.desativa_mov_terceiros is null) "
              + "AND e.id_estoque_terc_mae                = :idEstTer "
              + "and ep.id_emp                            = :empresa "
              + "AND s.codigo                            <> '02' "
              + "AND s.codigo                            <> '03' "
              + "order by nt.numero_nota, nt.data_emissao ";
    } else {
      // The own-note returns query has no distinct, so every joined row is kept; its ordering by
      // note number, then issue date, matches the other branch.
      query =
              " SELECT e.id_estoque_terceiros                 as id_est_terc, "
              + "i.quantidade_total                     as quantidade_retorno, "
              + "(i.valor_unitario * i.quantidade_total) as valor_total_retorno, "
              + "np.data_emissao                        as data_emissao_retorno, "
              + "np.data_entrada_saida                  as data_entrada_saida_retorno, "
              + "i.valor_unitario                       as valor_unitario_retorno, "
              + "np.serie                               as serie_nota_retorno, "
              + "np.numero_nota                         as numero_nota_retorno "
              + "FROM item_nota_propria                  i "
              + "INNER JOIN nota_propria                np ON np.id_nota_propria       = i.id_nota_fiscal_propria "
              + "INNER JOIN natureza_operacao          nop ON nop.id_natureza_operacao = np.id_natureza_operacao "
              + "INNER JOIN situacao_documento           s ON s.id_situacao_documento  = np.id_situacao_documento "
              + "INNER JOIN estoque_terceiros            e on e.id_item_nota_propria   = i.id_item_nota_propria "
              + "inner join empresa                     ep on ep.id_emp                = np.id_empresa "
              + "WHERE nop.tipo_estoque                  = 11 "
              + "and (e.desativa_mov_terceiros           = 0 or e.desativa_mov_terceiros is null) "
              + "AND e.id_estoque_terc_mae               = :idEstTer "
              + "AND s.codigo                           <> '02' "
              + "AND s.codigo                           <> '03' "
              + "and ep.id_emp                           = :empresa "
              + "order by np.numero_nota, np.data_emissao ";
    }



    Query q = s.createSQLQuery(query);

    // idItemMae fills :idEstTer. It holds the mother estoque_terceiros id read from ID_EST_TERC,
    // not an item id.
    q.setInteger("idEstTer", idItemMae);
    q.setLong("empresa", empresa);

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    return q.list();
  }
}
