/*
 * Builds the rows and parameters for the asset-control rental report and returns the filled
 * JasperPrint. Based on the status code, the public method picks which Hibernate HQL queries run:
 * all equipment, assets on active contracts, assets on pre-contracts, and assets with open service
 * orders. Each query returns its rows as maps keyed by the query's aliases. All rows go into one
 * shared list: each later query either appends its rows or merges them onto rows with the same
 * ID_ATIVO, so the order of the calls decides which assets appear. Flag columns and return days
 * are then derived on the maps before the list and parameters go to the report service.
 */
package selverio.service.impl.locacaobens.contratolocacao;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields; the row list created in the public method is the only state, and it is passed to
 * each helper in turn.
 */
public class UtilRelatorioControleBensTeste {


    /**
     * status must be non-null because it is unboxed in the comparisons. Each Short flag and Long
     * bound must also be non-null, even when its filter is off, because the helpers pass them to
     * Query.setShort and setLong, which take primitives.
     */
    public JasperPrint gerarRelatorioControleBensLocacao(Short filtrarAtivo, Long ativoInicial, Long ativoFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarInicioVigencia, Date inicioVigenciaDataInicial, Date inicioVigenciaDataFinal, Short filtrarFimVigencia, Date fimVigenciaDataInicial, Date fimVigenciaDataFinal, Short filtrarTomador, Long tomadorInicial, Long tomadorFinal, Nodo nodo, HashMap params, Empresa empresa, String fecho, Short status) throws ExceptionService {

        // Shared list of row maps. The helpers fill or merge into it in the order called below.
        List data = new LinkedList();

        // For status 3 and 1 the list starts with every equipment, so contract and service-order
        // rows only merge onto it, and assets with nothing attached stay in the list and are later
        // flagged available.
        if(status == 3) {putTodosBens(filtrarAtivo, ativoInicial, ativoFinal, data);}
        if(status == 1) {putTodosBens(filtrarAtivo, ativoInicial, ativoFinal, data);}
        // For status 0 the list is still empty, so active-contract rows become the whole list. For
        // status 2 this query is skipped.
        if(status == 0 || status == 3 || status == 1){putBensLocados(filtrarAtivo,ativoInicial,ativoFinal,filtrarCliente,clienteInicial,clienteFinal,filtrarTomador,tomadorInicial,tomadorFinal,filtrarInicioVigencia,inicioVigenciaDataInicial,inicioVigenciaDataFinal,filtrarFimVigencia,fimVigenciaDataInicial,fimVigenciaDataFinal,data,status);}
        // For status 2 pre-contract rows become the whole list. For status 0 they are never
        // fetched.
        if(status == 2 || status == 3 || status == 1){putBensReservados(filtrarAtivo,ativoInicial,ativoFinal,filtrarCliente,clienteInicial,clienteFinal,filtrarTomador,tomadorInicial,tomadorFinal,filtrarInicioVigencia,inicioVigenciaDataInicial,inicioVigenciaDataFinal,filtrarFimVigencia,fimVigenciaDataInicial,fimVigenciaDataFinal,data,status);}
        // Runs for every status but returns early for 0 and 2 when the list is empty. Otherwise
        // its rows only merge onto listed assets, so with 0 or 2 an asset that is only under
        // maintenance does not appear.
        putBensManutencao(empresa,filtrarAtivo,ativoInicial,ativoFinal,status,data);
        // The filter values are copied into the report parameters under fixed keys so the template
        // can print the criteria used.
        params.put("FILTRAR_INICIO_VIGENCIA", filtrarInicioVigencia);
        params.put("INICIO_VIGENCIA_DATA_INICIAL",inicioVigenciaDataInicial);
        params.put("INICIO_VIGENCIA_DATA_FINAL", inicioVigenciaDataFinal);
        params.put("FILTRAR_FIM_VIGENCIA", filtrarFimVigencia);
        params.put("FIM_VIGENCIA_DATA_INICIAL",fimVigenciaDataInicial);
        params.put("FIM_VIGENCIA_DATA_FINAL",fimVigenciaDataFinal);
        params.put("FILTRAR_CLIENTE", filtrarCliente);
        params.put("CLIENTE_INICIAL",clienteInicial);
        params.put("CLIENTE_FINAL", clienteFinal);
        params.put("FILTRAR_TOMADOR",filtrarTomador);
        params.put("TOMADOR_INICIAL",tomadorInicial);
        params.put("TOMADOR_FINAL",tomadorFinal);
        params.put("FILTRAR_ATIVO",filtrarAtivo);
        params.put("ATIVO_INICIAL", ativoInicial);
        params.put("ATIVO_FINAL",ativoFinal);
        params.put("STATUS",status);
        params.put("FECHO",fecho);
        // Flags must be set before setNaoLocados, which filters on STATUS_DISPONIVEL.
        setStatusBem(data);
        // Replaces the list with a new one holding only rows flagged available.
        if(status == 1){data = setNaoLocados(data);}
        setDiasRetorno(data);
        // Called after all filter values are in params, with landscape set and the node passed
        // along.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("isPaisagem", true).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        // Compiled template under the reports root, in locacao/controlebensparalocacao.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "locacao" + File.separator + "controlebensparalocacao" + File.separator + "RELATORIO_CONTROLE_BENS_PARA_LOCACAO.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("dados", data);
        relatorio.setAttribute("parametros", params);
        // The report service fills the template using the row maps as data source and params as
        // parameters.
        JasperPrint jasper = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasper;
    }
    private void putTodosBens(Short filtrarAtivo, Long idInicial, Long idFinal, List data){
        Session session = CoreBdUtil.getInstance().getSession();
        String query;
        // When :filtrarAtivo is not 1 the left side of the OR is true and every equipment is
        // returned. With 1 only identifiers in the inclusive range are returned.
        query = "SELECT ativo.identificador AS ID_ATIVO,      ativo.codigo AS CODIGO_ATIVO,      ativo.nome AS NOME_ATIVO" +
                " FROM Equipamento ativo" +
                " WHERE (:filtrarAtivo  <> 1 or ativo.identificador BETWEEN :idInicial AND :idFinal)";
        Query q = session.createQuery(query);
        q.setShort("filtrarAtivo", filtrarAtivo);
        q.setLong("idInicial", idInicial);
        q.setLong("idFinal", idFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        data.addAll(q.list());
    }
    private void putBensLocados(Short filtrarAtivo, Long ativoInicial, Long ativoFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarTomador, Long tomadorInicial, Long tomadorFinal, Short filtrarInicioVigencia, Date inicioVigenciaDataInicial, Date inicioVigenciaDataFinal, Short filtrarFimVigencia, Date fimVigenciaDataInicial, Date fimVigenciaDataFinal, List data, Short status) {
        Session session = CoreBdUtil.getInstance().getSession();
        String query;
        // Active contracts only: preContrato=0, and the left join to the closing record with a
        // null identifier keeps contracts that have no closing. The left joins keep contracts
        // without a client or taker unless that filter is on, since BETWEEN on a null never
        // matches. An asset on several contracts yields several rows.
        query = "SELECT a.identificador AS ID_ATIVO," +
                "      a.codigo as CODIGO_ATIVO," +
                "      a.nome AS NOME_ATIVO," +
                "      c.numeroContrato AS NUM_CONTRATO," +
                "      c.preContrato AS PRE_CONTRATO," +
                "      c.dataInicialVigencia AS DATA_INICIAL_VIGENCIA," +
                "      c.dataFinalVigencia   AS DATA_FINAL_VIGENCIA" +
                "  FROM ContratoLocacaoBem cb" +
                "      inner join cb.ativo a" +
                "      inner join cb.itemContratoLocacao item" +
                "      inner join item.contratoLocacao c" +
                "      left join c.cliente cc" +
                "      left join c.tomador tom" +
                "      left join c.fechamentoContratoLocacao f" +
                "  WHERE (:filtrarAtivo            <> 1 OR a.identificador BETWEEN :ativoInicial AND :ativoFinal)" +
                "  AND   (:filtrarCliente        <> 1 OR cc.identificador BETWEEN :clienteInicial AND :clienteFinal)" +
                "  AND   (:filtrarTomador        <> 1 OR tom.identificador BETWEEN :tomadorInicial AND :tomadorFinal)" +
                "  AND   (:filtrarInicioVigencia <> 1 OR c.dataInicialVigencia BETWEEN :inicioVigenciaDataInicial AND :inicioVigenciaDataFinal)" +
                "  AND   (:filtrarFimVigencia    <> 1 OR c.dataFinalVigencia BETWEEN :fimVigenciaDataInicial and :fimVigenciaDataFinal)" +
                "  AND c.preContrato=0 AND f.identificador is null";

        Query q = session.createQuery(query);
        q.setShort("filtrarAtivo", filtrarAtivo);
        q.setLong("ativoInicial", ativoInicial);
        q.setLong("ativoFinal", ativoFinal);
        q.setShort("filtrarCliente", filtrarCliente);
        q.setLong("clienteInicial", clienteInicial);
        q.setLong("clienteFinal", clienteFinal);
        q.setShort("filtrarTomador", filtrarTomador);
        q.setLong("tomadorInicial", tomadorInicial);
        q.setLong("tomadorFinal", tomadorFinal);
        q.setShort("filtrarInicioVigencia", filtrarInicioVigencia);
        q.setDate("inicioVigenciaDataInicial", inicioVigenciaDataInicial);
        q.setDate("inicioVigenciaDataFinal", inicioVigenciaDataFinal);
        q.setShort("filtrarFimVigencia", filtrarFimVigencia);
        q.setDate("fimVigenciaDataInicial", fimVigenciaDataInicial);
        q.setDate("fimVigenciaDataFinal", fimVigenciaDataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // With status 0 the list is still empty here, so the rows are added as they are and not
        // merged. For 3 and 1 the rows are only merged onto assets already listed.
        if(status == 0){data.addAll(ret);return;}
        mesclar(data,ret);
    }
    private void putBensReservados(Short filtrarAtivo, Long ativoInicial, Long ativoFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarTomador, Long tomadorInicial, Long tomadorFinal, Short filtrarInicioVigencia, Date inicioVigenciaDataInicial, Date inicioVigenciaDataFinal, Short filtrarFimVigencia, Date fimVigenciaDataInicial, Date fimVigenciaDataFinal, List data, Short status){
        Session session = CoreBdUtil.getInstance().getSession();
        String query;
        // Same shape as the active-contract query, but for pre-contracts (preContrato=1) and with
        // no closing check.
        query = "SELECT a.identificador AS ID_ATIVO, " +
                "      a.codigo as CODIGO_ATIVO, " +
                "      a.nome AS NOME_ATIVO, " +
                "      c.numeroContrato AS NUM_CONTRATO, " +
                "      c.preContrato AS PRE_CONTRATO, " +
                "      c.dataInicialVigencia AS DATA_INICIAL_VIGENCIA, " +
                "      c.dataFinalVigencia   AS DATA_FINAL_VIGENCIA" +
                "  FROM ContratoLocacaoBem cb " +
                "      inner join cb.ativo a " +
                "      inner join cb.itemContratoLocacao item " +
                "      inner join item.contratoLocacao c " +
                "      left join c.cliente cc " +
                "      left join c.tomador tom" +
                "  WHERE (:filtrarAtivo            <> 1 OR a.identificador BETWEEN :ativoInicial AND :ativoFinal)" +
                "  AND   (:filtrarCliente           <> 1 OR cc.identificador BETWEEN :clienteInicial AND :clienteFinal)" +
                "  AND   (:filtrarTomador           <> 1 OR tom.identificador BETWEEN :tomadorInicial AND :tomadorFinal)" +
                "  AND   (:filtrarInicioVigencia <> 1 OR c.dataInicialVigencia BETWEEN :inicioVigenciaDataInicial AND :inicioVigenciaDataFinal)" +
                "  AND   (:filtrarFimVigencia    <> 1 OR c.dataFinalVigencia BETWEEN :fimVigenciaDataInicial and :fimVigenciaDataFinal)" +
                "  AND c.preContrato=1";

        Query q = session.createQuery(query);
        q.setShort("filtrarAtivo", filtrarAtivo);
        q.setLong("ativoInicial", ativoInicial);
        q.setLong("ativoFinal", ativoFinal);
        q.setShort("filtrarCliente", filtrarCliente);
        q.setLong("clienteInicial", clienteInicial);
        q.setLong("clienteFinal", clienteFinal);
        q.setShort("filtrarTomador", filtrarTomador);
        q.setLong("tomadorInicial", tomadorInicial);
        q.setLong("tomadorFinal", tomadorFinal);
        q.setShort("filtrarInicioVigencia", filtrarInicioVigencia);
        q.setDate("inicioVigenciaDataInicial", inicioVigenciaDataInicial);
        q.setDate("inicioVigenciaDataFinal", inicioVigenciaDataFinal);
        q.setShort("filtrarFimVigencia", filtrarFimVigencia);
        q.setDate("fimVigenciaDataInicial", fimVigenciaDataInicial);
        q.setDate("fimVigenciaDataFinal", fimVigenciaDataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // For status 2 nothing was added before this call, so the rows are appended unmerged.
        if(status == 2 && ret != null){data.addAll(ret);return;}
        // For 3 and 1, if an asset has both an active-contract row and a pre-contract row, putAll
        // here overwrites NUM_CONTRATO, PRE_CONTRATO and the dates with the pre-contract values.
        mesclar(data,ret);
    }
    private void putBensManutencao(Empresa empresa, Short filtrarAtivo, Long idInicial, Long idFinal, Short status, List data) throws ExceptionService {
        // For status 2 and 0 an empty list means no contract matched, and maintenance rows alone
        // are not listed for those statuses.
        if(status == 2 && data.isEmpty()){return;}
        if(status == 0 && data.isEmpty()){return;}
        Session session = CoreBdUtil.getInstance().getSession();
        String query;
        // Open service orders (os.status=0) of the given company, one row per order, so one asset
        // can appear several times.
        query = "SELECT a.identificador as ID_ATIVO, " +
                "      a.codigo AS CODIGO_ATIVO, " +
                "      a.nome AS NOME_ATIVO, " +
                "      os.codigo AS OS" +
                "      FROM OrdemServico os " +
                "      inner join os.equipamento a" +
                "      WHERE (:filtrarAtivo <> 1 OR a.identificador BETWEEN :idInicial AND :idFinal) " +
                "     AND (os.empresa.identificador=:idEmpresa) " +
                "     AND (os.status=0) " ;

        Query q = session.createQuery(query);
        q.setLong("idEmpresa", empresa.getIdentificador());
        q.setShort("filtrarAtivo", filtrarAtivo);
        q.setLong("idInicial", idInicial);
        q.setLong("idFinal", idFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Reduced to one row per asset before merging, so repeated orders do not overwrite each
        // other in mesclar.
        ret = retirarDuplicacaoOs(ret);
        mesclar(data,ret);
    }
    /**
     * When data is empty, every row of ret is appended. Otherwise each existing row takes all keys
     * of every ret row with the same ID_ATIVO, with later matches overwriting earlier ones, and
     * ret rows matching no listed asset are dropped. Example: data holds asset 4, ret holds assets
     * 4 and 9, so asset 4 gains the extra columns and asset 9 is discarded.
     */
    private void mesclar(List<HashMap> data,List<HashMap> ret){
        if(data == null || data.isEmpty()){data.addAll(ret);return;}
        for(HashMap h1 : data){
            Long idAtivo = (Long) h1.get("ID_ATIVO");
            for(HashMap h2 : ret){
                Long idAtivo2 = (Long) h2.get("ID_ATIVO");
                if(idAtivo.equals(idAtivo2)){
                    h1.putAll(h2);
                }
            }
        }
    }
    /**
     * For each row, the inner loop finds the largest OS among all rows of the same asset. Only the
     * first row of each asset is kept, marked as under maintenance and unavailable, with OS set to
     * that largest value. Example: (5, OS 10), (5, OS 12), (7, OS 3) gives (5, OS 12) and (7, OS
     * 3). The cost is quadratic in the row count.
     */
    private List<HashMap> retirarDuplicacaoOs(List<HashMap> ret){
        List<HashMap> toReturn;
        toReturn = new ArrayList<>();
        for(int i=0; i<ret.size(); i++){
            Long idAtivo = (Long) ret.get(i).get("ID_ATIVO");
            Long maior = (Long) ret.get(i).get("OS");
            for(int j=0; j<ret.size(); j++){
                Long idAtivo2 = (Long) ret.get(j).get("ID_ATIVO");
                Long os2 = (Long) ret.get(j).get("OS");
                if(Objects.equals(idAtivo, idAtivo2)){
                    if(maior!=os2){
                        if(maior<os2){
                            maior = os2;
                        }
                    }
                }
            }
            // Later rows of an asset already kept are skipped. Their OS values were already
            // counted in the inner loop.
            if(!jaExiste(toReturn,ret.get(i))) {
                ret.get(i).put("STATUS_MANUTENCAO",1);
                ret.get(i).put("STATUS_DISPONIVEL",0);
                ret.get(i).put("OS",maior);
                toReturn.add(ret.get(i));
            }
        }
        return toReturn;
    }
    /**
     * Matches on ID_ATIVO with Objects.equals, so two null identifiers also count as a match.
     */
    private  boolean jaExiste(List<HashMap> toReturn, HashMap ret){
        for(HashMap h:toReturn){
            if(Objects.equals(h.get("ID_ATIVO"), ret.get("ID_ATIVO"))){
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
    /**
     * Derives flag columns per row: an active contract gives STATUS_CONTRATO=1, a pre-contract
     * gives STATUS_PRE_CONTRATO=1, both set STATUS_DISPONIVEL=0, and a row with no contract and no
     * maintenance gets STATUS_DISPONIVEL=1.
     */
    private void setStatusBem(List<HashMap> data){
        for(HashMap h : data){
            Long numeroContrato = (Long) h.get("NUM_CONTRATO");
            Short preContrato = (Short) h.get("PRE_CONTRATO");
            int manutencao;
            // Only the presence of the key matters. It is set solely by retirarDuplicacaoOs, which
            // also sets STATUS_DISPONIVEL to 0.
            if((Integer) h.get("STATUS_MANUTENCAO")==null){
                manutencao=0;
            }else{
                manutencao=1;
            }
            // A row with a contract that is also under maintenance keeps both flags. PRE_CONTRATO
            // is unboxed only when a contract number exists, since both come from the same
            // contract query.
            if(numeroContrato != null && preContrato == 0){h.put("STATUS_CONTRATO",1); h.put("STATUS_DISPONIVEL", 0);}
            if(numeroContrato != null && preContrato == 1){h.put("STATUS_PRE_CONTRATO", 1); h.put("STATUS_DISPONIVEL",0); }
            if(numeroContrato == null && manutencao == 0){h.put("STATUS_DISPONIVEL", 1);}
        }
    }
    /**
     * Adds DIAS_RETORNO only to rows of active contracts. Pre-contract and free rows get no value.
     */
    private void setDiasRetorno(List<HashMap> data){
        for(HashMap h : data){
            Date dataInicialVigencia = (Date) h.get("DATA_INICIAL_VIGENCIA");
            Date dataFinalVigencia  =  (Date) h.get("DATA_FINAL_VIGENCIA");
            Date dataFechamento = (Date) h.get("DATA_FECHAMENTO");
            Long numContrato = (Long) h.get("NUM_CONTRATO");
            Short preContrato = (Short) h.get("PRE_CONTRATO");

            if(numContrato != null && preContrato == 0){
                // Day count from DateUtil between today and the contract's final validity date.
                int diasRetorno = DateUtil.diferenceDayBetweenDates(new Date(), (Date) h.get("DATA_FINAL_VIGENCIA"));
                h.put("DIAS_RETORNO",diasRetorno);
            }
        }
    }
    /**
     * Keeps rows whose STATUS_DISPONIVEL is 1. A missing key counts as 0, so rows never flagged
     * are dropped. Example: a free asset with value 1 stays, and a contracted one with 0 is
     * removed.
     */
    private List setNaoLocados(List<HashMap> data){
        List ret = new ArrayList();
        for(HashMap h : data){
            Integer naoLocado = (Integer)h.get("STATUS_DISPONIVEL");
            if(naoLocado == null){naoLocado=0;}
            if(naoLocado == 1){ret.add(h);}
        }
        return ret;
    }


}
