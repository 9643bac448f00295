/*
 * Reads account balances from the database function proc_saldo_contabil for a range of account
 * codes, a period, one company group and a range of result centers. Every public finder funnels
 * into the private findSaldoContaContabilGeral, which fills defaults, builds the native SQL with a
 * fixed select list, binds the parameters and hands each row to a result transformer. Callers
 * choose between SaldoContaContabil objects built by the inner SaldoContabilResultTransformer and
 * alias-keyed maps. They also choose between normal and closing balances, which differ in the
 * TIPO_SALDO_NORMAL or TIPO_SALDO_ENCERRAMENTO flag and, for closing, in using one date as both
 * ends of the period.
 */
package selverio.dao.impl;

import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoNormalEnc;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.transform.ResultTransformer;

public class DAOSaldoConta extends CoreBaseDAO {

    /**
     * Shared by every query run through this DAO instance; the transformer caches column positions
     * after its first row, which stays valid because the select list in
     * findSaldoContaContabilGeral is the same on every call.
     */
    private final ResultTransformer SALDO_CONTABIL_RESULT_TRANSFORMER = new SaldoContabilResultTransformer();
    /**
     * Turns each row into a Map keyed by the column aliases of the select list, such as
     * SALDO_ATUAL.
     */
    private final ResultTransformer MAP_RESULT_TRANSFORMER = AliasToEntityMapResultTransformer.INSTANCE;

    @Override
    public Class getVOClass() {
        return SaldoContaContabil.class;
    }

    /**
     * Looks up one account by passing its code as both ends of the code range, with all balance
     * kinds, all account levels and ordenacao null, so numeric ordering applies. Returns the first
     * row, or an empty SaldoContaContabil when nothing comes back, so callers never receive null.
     */
    public SaldoContaContabil findSaldoContaUnica(String codigoConta, Date dataInicial, Date dataFinal, Long idGrupoEmpresa, Long idCentroResultadoInicial, Long idCentroResultadoFinal, 
    		                                      EnumConstantsTipoSaldo tipoSaldoContaOuTipoCentroResultado) {
        List<SaldoContaContabil> saldos = findSaldoContaContabilGeral(codigoConta, codigoConta, dataInicial, dataFinal,
                idGrupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldoContaOuTipoCentroResultado,
                EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, null);
        SaldoContaContabil res = null;
        if(saldos != null && saldos.size() > 0){
            res = saldos.get(0);
        }
        if(res == null){
            res = new SaldoContaContabil();
        }
        return res;
    }
    
    /**
     * Same query as findSaldoContaUnica but hands back the whole list instead of the first row; an
     * empty result is returned as is, without a placeholder object.
     */
    public List<SaldoContaContabil> findSaldosContaUnica(String codigoConta, Date dataInicial, Date dataFinal, Long idGrupoEmpresa, Long idCentroResultadoInicial, Long idCentroResultadoFinal, 
            EnumConstantsTipoSaldo tipoSaldoContaOuTipoCentroResultado) {
        List<SaldoContaContabil> saldos = findSaldoContaContabilGeral(codigoConta, codigoConta, dataInicial, dataFinal,
        idGrupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldoContaOuTipoCentroResultado,
        EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, null);
        return saldos;
    }    
    
    /**
     * Closing-balance counterpart of findSaldoContaUnica: the single date becomes both start and
     * end of the period and the function receives TIPO_SALDO_ENCERRAMENTO. Falls back to an empty
     * SaldoContaContabil when no row is found.
     */
    public SaldoContaContabil findSaldoContaUnicaEncerramento(String codigoConta, Date dataEncerramento, Long idGrupoEmpresa, Long idCentroResultadoInicial, Long idCentroResultadoFinal, 
                                      EnumConstantsTipoSaldo tipoSaldoContaOuTipoCentroResultado) {
        List<SaldoContaContabil> saldos = findSaldoContaContabilGeralEncerramento(codigoConta, codigoConta, dataEncerramento, idGrupoEmpresa,
                idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldoContaOuTipoCentroResultado,
                EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, null);
        SaldoContaContabil res = null;
        if(saldos != null && saldos.size() > 0){
            res = saldos.get(0);
        }
        if(res == null){
            res = new SaldoContaContabil();
        }
        return res;
    }    

    /**
     * Core query behind every finder. Null dates default to the current date; a null balance type,
     * return type, level or ordering falls back to general balance, all balances, all levels and
     * numeric order. tipoSaldoNormalEnc has no default and is dereferenced, so it must be
     * non-null. rs decides whether rows come back as SaldoContaContabil objects or maps, which is
     * why the result is a raw List.
     */
    private List findSaldoContaContabilGeral(String codContaInicial, String codContaFinal, Date dataIn, Date dataFim, Long idGrupoEmpresa, Long idCentroResultadoInicial, Long idCentroResultadoFinal, 
    		                                 EnumConstantsTipoSaldo tipoSaldoPorContaCentroRes, EnumConstantsTipoSaldoRetorno tipoSaldoRet, 
                                             EnumConstantsNivelContaRet nivelRet, ResultTransformer rs, EnumConstantsOrdenacao ordenacao, EnumConstantsTipoSaldoNormalEnc tipoSaldoNormalEnc) {
        if (dataIn == null) {
            dataIn = new Date();
        }
        if (dataFim == null) {
            dataFim = new Date();
        }
        if (tipoSaldoPorContaCentroRes == null) {
            tipoSaldoPorContaCentroRes = EnumConstantsTipoSaldo.TIPO_SALDO_GERAL;
        }
        if (tipoSaldoRet == null) {
            tipoSaldoRet = EnumConstantsTipoSaldoRetorno.TODOS_SALDOS;
        }
        if (nivelRet == null) {
            nivelRet = EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS;
        }
        if(ordenacao == null){
            ordenacao = EnumConstantsOrdenacao.ORDEM_NUMERICA;
        }
        Session s = CoreBdUtil.getInstance().getSession();
        // These aliases are the names SaldoContabilResultTransformer matches and the keys of the
        // map results, so renaming one changes both kinds of output.
        String query = "select s.r_id_plano_conta as ID_PLANO_CONTA, s.r_cod_conta as COD,"
                + " s.r_descricao_conta as DESCRICAO_CONTA, s.r_marca as MARCA, s.r_saldo_anterior as SALDO_ANTERIOR,"
                + " s.r_valor_debito as VALOR_DEBITO, s.r_valor_credito as VALOR_CREDITO, s.r_saldo_atual as SALDO_ATUAL, s.R_COD_NAT_PLANO_CONTA COD_NAT_PLANO_CONTA"
                + " from proc_saldo_contabil(:p_cod_inicial,:p_cod_final,:p_data_inicial,:p_data_final, "
                + ":p_id_grupo_empresa_in,:p_id_grupo_empresa_final,:p_id_centro_resultado_in,:p_id_centro_resultado_fim, "
                + ":p_tipo_saldo,:p_tipo_ret_saldo,:P_NIVEL_RET_CONTA, :p_tipo_saldo_normal_enc) s ";
        // ORDEM_ALFABETICA sorts by account description; any other value, including the default
        // ORDEM_NUMERICA, sorts by account code.
        if(ordenacao == EnumConstantsOrdenacao.ORDEM_ALFABETICA){
            query += " order by s.r_descricao_conta";
        }else{
            query += " order by s.r_cod_conta";
        }
        SQLQuery q = s.createSQLQuery(query);
        q.setParameter("p_cod_inicial", codContaInicial);
        q.setParameter("p_cod_final", codContaFinal);
        // Converted to java.sql.Date and bound with setDate, so the function receives calendar
        // dates; a null dataIn has already become the current day.
        q.setDate("p_data_inicial", new java.sql.Date(dataIn.getTime()));
        q.setDate("p_data_final", new java.sql.Date(dataFim.getTime()));
        // The same group id fills both the initial and final group parameters, limiting the result
        // to that one group. setLong takes a primitive, so a null idGrupoEmpresa fails when
        // unboxed.
        q.setLong("p_id_grupo_empresa_in", idGrupoEmpresa);
        q.setLong("p_id_grupo_empresa_final", idGrupoEmpresa);
        // Unlike the group id, the result center bounds go through setParameter and are not
        // unboxed here.
        q.setParameter("p_id_centro_resultado_in", idCentroResultadoInicial);
        q.setParameter("p_id_centro_resultado_fim", idCentroResultadoFinal);
        // Each enum reaches the function as the integer returned by its getValue.
        q.setInteger("p_tipo_saldo", tipoSaldoPorContaCentroRes.getValue());
        q.setInteger("p_tipo_ret_saldo", tipoSaldoRet.getValue());
        q.setInteger("P_NIVEL_RET_CONTA", nivelRet.getValue());
        q.setInteger("p_tipo_saldo_normal_enc", tipoSaldoNormalEnc.getValue());
        q.setResultTransformer(rs);
        return q.list();
    }

    /**
     * Map-based variant for normal balances: each row becomes a Map keyed by the select aliases,
     * and null options take the defaults of the private method.
     */
    public List<Map> findSaldoContaContabilGeralMap(String contaInicial, String contaFinal, Date dataInicial,
            Date dataFinal, Long identificador, Long idCentroResultadoInicial, Long idCentroResultadoFinal, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsTipoSaldoRetorno tipoSaldoRet,
            EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return (List<Map>) this.findSaldoContaContabilGeral(contaInicial, contaFinal, dataInicial, dataFinal, identificador,
        		                                            idCentroResultadoInicial, idCentroResultadoFinal,
                                                            tipoSaldo, tipoSaldoRet, nivel, MAP_RESULT_TRANSFORMER, ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_NORMAL);
    }

    /**
     * Same query with rows mapped to SaldoContaContabil objects; findSaldoContaUnica and
     * findSaldosContaUnica call it with ordenacao null.
     */
    public List<SaldoContaContabil> findSaldoContaContabilGeral(String contaInicial, String contaFinal,
            Date dataInicial, Date dataFinal, Long identificador, Long idCentroResultadoInicial, Long idCentroResultadoFinal, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsTipoSaldoRetorno tipoSaldoRet,
            EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return (List<SaldoContaContabil>) this.findSaldoContaContabilGeral(contaInicial, contaFinal, dataInicial, dataFinal, identificador,
        		                                                           idCentroResultadoInicial, idCentroResultadoFinal,
                                                                           tipoSaldo, tipoSaldoRet, nivel, SALDO_CONTABIL_RESULT_TRANSFORMER, ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_NORMAL);
    }
    
    /**
     * Closing-balance list: dataEncerramento is passed as both start and end date and the flag is
     * TIPO_SALDO_ENCERRAMENTO. A null dataEncerramento becomes today for both ends.
     */
    public List<SaldoContaContabil> findSaldoContaContabilGeralEncerramento(String contaInicial, String contaFinal,
    		Date dataEncerramento, Long identificador, Long idCentroResultadoInicial, Long idCentroResultadoFinal, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsTipoSaldoRetorno tipoSaldoRet,
    		EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
    	return (List<SaldoContaContabil>) this.findSaldoContaContabilGeral(contaInicial, contaFinal, dataEncerramento, dataEncerramento, identificador,
                                                                           idCentroResultadoInicial, idCentroResultadoFinal,
                                                                           tipoSaldo, tipoSaldoRet, nivel, SALDO_CONTABIL_RESULT_TRANSFORMER, ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_ENCERRAMENTO);
    }

    /**
     * Map-based closing-balance variant, otherwise identical to
     * findSaldoContaContabilGeralEncerramento.
     */
    public List<Map> findSaldoContaContabilGeralEncerramentoMap(String contaInicial, String contaFinal,
    		Date dataEncerramento, Long identificador, Long idCentroResultadoInicial, Long idCentroResultadoFinal, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsTipoSaldoRetorno tipoSaldoRet,
    		EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
    	return (List<Map>) this.findSaldoContaContabilGeral(contaInicial, contaFinal, dataEncerramento, dataEncerramento, identificador,
                idCentroResultadoInicial, idCentroResultadoFinal,
                tipoSaldo, tipoSaldoRet, nivel, MAP_RESULT_TRANSFORMER, ordenacao, EnumConstantsTipoSaldoNormalEnc.TIPO_SALDO_ENCERRAMENTO);
    }

    /**
     * Builds a SaldoContaContabil from each row by locating columns by alias rather than by fixed
     * position, so it depends only on the alias names in the select list. Column positions are
     * looked up once and kept in the Ind fields, which is why every row this instance sees must
     * come from that same select list.
     */
    private class SaldoContabilResultTransformer implements ResultTransformer {

    	private final String idPlanoConta = "ID_PLANO_CONTA";
        /**
         * Each Ind field holds the column position of its alias; -1 means the alias was not in the
         * result, and the matching setter is then skipped.
         */
        private int idPlanoContaInd = -1;
        private final String codPlanoConta = "COD";
        private int codPlanoContaInd = -1;
        private final String descricaoPlanoConta = "DESCRICAO_CONTA";
        private int descricaoPlanoContaInd = -1;
        private final String marca = "MARCA";
        private int marcaInd = -1;
        private final String valorDebito = "VALOR_DEBITO";
        private int valorDebitoInd = -1;
        private final String valorCredito = "VALOR_CREDITO";
        private int valorCreditoInd = -1;
        private final String saldoAnterior = "SALDO_ANTERIOR";
        private int saldoAnteriorInd = -1;
        private final String saldoAtual = "SALDO_ATUAL";
        private int saldoAtualInd = -1;        
        private final String codNatPlanoConta = "COD_NAT_PLANO_CONTA";
        private int codNatPlanoContaInd = -1;        
        /**
         * Set after the first configure call; once true, later alias arrays are not read again.
         */
        private boolean isConfigured = false;

        /**
         * Matches each alias case-insensitively against the expected names and records its
         * position; unknown aliases are ignored. Example: with the select list as written,
         * ID_PLANO_CONTA at position 0 gives idPlanoContaInd 0 and COD_NAT_PLANO_CONTA at position
         * 8 gives codNatPlanoContaInd 8.
         */
        private void configure(String[] strings) {
            if (!isConfigured) {
                for (int i = 0; i < strings.length; i++) {
                    String o = strings[i];
                    if (o.equalsIgnoreCase(idPlanoConta)) {
                        this.idPlanoContaInd = i;
                    } else if (o.equalsIgnoreCase(codPlanoConta)) {
                        this.codPlanoContaInd = i;
                    } else if (o.equalsIgnoreCase(descricaoPlanoConta)) {
                        this.descricaoPlanoContaInd = i;
                    } else if (o.equalsIgnoreCase(marca)) {
                        this.marcaInd = i;
                    } else if (o.equalsIgnoreCase(valorDebito)) {
                        this.valorDebitoInd = i;
                    } else if (o.equalsIgnoreCase(valorCredito)) {
                        this.valorCreditoInd = i;
                    } else if (o.equalsIgnoreCase(saldoAnterior)) {
                        this.saldoAnteriorInd = i;
                    } else if (o.equalsIgnoreCase(saldoAtual)) {
                        this.saldoAtualInd = i;
                    }else if (o.equalsIgnoreCase(codNatPlanoConta)) {
                        this.codNatPlanoContaInd = i;
                    }
                }
                isConfigured = true;
            }
        }

        /**
         * Called by Hibernate once per row with the values os and the aliases strings. Fills only
         * fields whose column exists and is non-null, so absent or NULL columns keep the values of
         * a new SaldoContaContabil. Numeric columns are read through Number so any numeric type
         * the driver returns works: the id becomes a long, MARCA an int and the amounts doubles.
         */
        @Override
        public Object transformTuple(Object[] os, String[] strings) {
            SaldoContaContabil s = new SaldoContaContabil();
            // Only the first row sets up the indices; later calls return at once.
            configure(strings);
            if (idPlanoContaInd >= 0 && os[idPlanoContaInd] != null) {
                s.setIdPlanoConta(((Number) os[idPlanoContaInd]).longValue());
            }
            if (codPlanoContaInd >= 0 && os[codPlanoContaInd] != null) {
                s.setCodigoPlanoConta((String) os[codPlanoContaInd]);
            }
            if (descricaoPlanoContaInd >= 0 && os[descricaoPlanoContaInd] != null) {
                s.setDescricaoPlanoConta((String) os[descricaoPlanoContaInd]);
            }
            if (marcaInd >= 0 && os[marcaInd] != null) {
                s.setMarca(((Number) os[marcaInd]).intValue());
            }
            if (valorDebitoInd >= 0 && os[valorDebitoInd] != null) {
                s.setValorDebito(((Number) os[valorDebitoInd]).doubleValue());
            }
            if (valorCreditoInd >= 0 && os[valorCreditoInd] != null) {
                s.setValorCredito(((Number) os[valorCreditoInd]).doubleValue());
            }
            if (valorCreditoInd >= 0 && os[valorCreditoInd] != null) {
                s.setValorCredito(((Number) os[valorCreditoInd]).doubleValue());
            }
            if (saldoAnteriorInd >= 0 && os[saldoAnteriorInd] != null) {
                s.setSaldoAnterior(((Number) os[saldoAnteriorInd]).doubleValue());
            }
            if (saldoAtualInd >= 0 && os[saldoAtualInd] != null) {
                s.setSaldoAtual(((Number) os[saldoAtualInd]).doubleValue());
            }            
            if (codNatPlanoContaInd >= 0 && os[codNatPlanoContaInd] != null) {
                s.setCodigoNatPlanoConta(((String) os[codNatPlanoContaInd]));
            }
            return s;
        }

        /**
         * Rows were already converted one by one in transformTuple, so the list is returned
         * unchanged.
         */
        @Override
        public List transformList(List list) {
            return list;
        }
    }
}
