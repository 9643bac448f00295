/*
 * Assembles a BlocoC from the company's own invoices (NotaFiscalPropria) issued in a date range
 * under one CNPJ. It first collects the ids of notes that have at least one qualifying item, and
 * loads the period's observations and referenced processes once. It then builds a RegC100 per
 * eligible note and attaches that note's observations, processes and RegC170 items by matching ids
 * in memory. Only when at least one RegC100 exists does it build the participant, product,
 * operation-nature, unit and chart-of-accounts lists, each deduplicated by a linear scan of the
 * list being built. Every query runs on the CoreBdUtil session and repeats one model-code,
 * date-range and CNPJ filter.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ;

import selverio.model.vo.DocumentosRefProcessosPR;
import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.SpedPisCofinsIncMonofasico;
import selverio.model.vo.TokenObsIntFisco;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state between runs except utilizaCodAux, which getBlocoC100NotasProprias overwrites on
 * each call. Every other method is private and receives the period, the CNPJ and the lists it
 * needs as parameters, so the whole block is built by one call to the public method.
 */
public class UtilBDBlocoC100NotasPropriaV2 {

    /**
     * Chooses whether item and product codes use the product's codigoAuxiliar instead of its
     * numeric identificador. The item builder and the product builder both read it, so the code
     * written in each RegC170 matches the code of its Reg200 entry.
     */
    private Boolean utilizaCodAux = false;

    public UtilBDBlocoC100NotasPropriaV2() {
    }

    /**
     * The order of steps matters: the qualifying note ids, observations and processes are loaded
     * before the RegC100 list because the builder filters and enriches notes from them. Items are
     * attached only after the RegC100 list exists because that method fills each RegC100's item
     * list in place. When no note qualifies, the returned BlocoC carries the empty RegC100 list
     * and its participant, product, nature, unit and account tables are never set by this method.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas, Boolean utilizaCodAux, List<SpedPisCofinsIncMonofasico> incidenciasMonofasico) {
        // Stored before anything else because getItensDocumentoNotaPropriaBlocoC100Agrupados and
        // getProdutosNotasFiscaisPropriasBlocoC100 read the field rather than a parameter; storing
        // it later would make them use the previous call's value.
        this.utilizaCodAux = utilizaCodAux;
        /**
         * Gera id das capas de notas numa lista.
         */
        List<Long> idsNotasProcessadas = getIdsNotasProcessadas(dataIn, dataFim, cnpjEmpresa, incidenciasExcluidas);

        /**
         * Faz consulta das observações das notas.
         */
        List<ObservacaoNotaPropria> observacoes = getObservacoesBlocoC100(dataIn, dataFim, cnpjEmpresa);
        // Loaded once for the whole period and then matched to each note by identificador inside
        // getObservacoesBlocoC100(Long, ...), which avoids one query per note.
        List<ObservacaoIntFiscalNotaFiscalPropria> observacoesIntFisco = getObservacoesIntFiscoBlocoC100(dataIn, dataFim, cnpjEmpresa);

        /**
         * Processos Referenciados.
         */
        List<DocumentosRefProcessosPR> processosFiscais = getProcessosReferenciadosBlocoC100(dataIn, dataFim, cnpjEmpresa);

        /**
         * Inicia objeto do bloco C
         */
        BlocoC blocoC = new BlocoC();

        /**
         * Inicializa notas fiscais do bloco C
         */
        blocoC.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa, idsNotasProcessadas, observacoes, observacoesIntFisco, processosFiscais));

        /**
         * Verifica se existiram notas fiscais para buscar os itens. Se não
         * existir nota não verifica os itens.
         */
        if ((blocoC.getRegistrosC100() != null) && (!blocoC.getRegistrosC100().isEmpty())) {
            /**
             * Inicializa itens das notas do bloco C
             */
            getItensDocumentoNotaPropriaBlocoC100Agrupados(dataIn, dataFim, cnpjEmpresa, blocoC.getRegistrosC100(), incidenciasMonofasico);
            /**
             * Inicializando e resumindo tabela de participantes.
             */

            blocoC.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa, idsNotasProcessadas));

            /**
             * Inicializando e resumindo tabela de produtos.
             */

            blocoC.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa, idsNotasProcessadas));

            /**
             * Inicializando e resumindo tabela de naturezas de operação.
             */
            blocoC.setNatOperacao(getNatOperacaoNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa, idsNotasProcessadas));

            /**
             * Inicializando e resumindo tabela de unidades de medida.
             */
            blocoC.setUnidadeMedidas(getUnidMedidasNotasPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa, idsNotasProcessadas));

            /**
             * Inicializando e resumindo tabela de plano de contas.
             */
            blocoC.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, cnpjEmpresa));
        }

        // The RegC100 list is always set, possibly empty; the other tables are set only inside the
        // preceding if.
        return blocoC;


    }

    /**
     * Returns the distinct ids of notes in the period, with one of the four model codes and the
     * given CNPJ, that have at least one item meeting the direction rule. For entradaSaida 1
     * (bound as faturamentoSaida), the item's CFOP must have cfopReceitaVendaSped = 1. For
     * entradaSaida 2 (faturamentoEntrada), it must have cfopGeradorCredito = 1. In both cases the
     * item's PIS/COFINS incidence code must differ from every excluded code. A note with one
     * qualifying item and ten non-qualifying ones is still returned, once, thanks to distinct.
     */
    private List<Long> getIdsNotasProcessadas(Date dataIn, Date dataFim, String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The string ends inside two open parentheses: the outer one groups the two direction
        // alternatives and the inner one the exit alternative. They are closed at the later
        // concatenations, so any new condition must keep that nesting.
        String hql = "select distinct n.identificador as idNota from NotaFiscalPropria n "
            + " inner join n.itensNotaPropria it"
            + " where "
            + " (n.modeloDocFiscal.codigo=:cod1 or "
            + " n.modeloDocFiscal.codigo=:cod2 or  "
            + " n.modeloDocFiscal.codigo=:cod3 or "
            + " n.modeloDocFiscal.codigo=:cod4)"
            + " and n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa.pessoa.complemento.cnpj =:cnpjEmpresa"
            + " and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim ";

        // Numbers the placeholders codIncExcluida1..n. With two excluded incidences the fragment
        // becomes "and ( it.incidenciaPisCofins.codigo != :codIncExcluida1 and
        // it.incidenciaPisCofins.codigo != :codIncExcluida2)".
        int count = 1;
        // A null or empty exclusion list adds no fragment, so items of any incidence can qualify.
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            hql += "and (";
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                // The first comparison has no leading "and" so the parenthesised group stays valid
                // HQL.
                if (count == 1) {
                    hql += " it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                } else {
                    hql += " and it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                }
                count++;
            }
            hql += ")";
        }

        // Closes the exit alternative and opens the entry one. Its closing parentheses come from
        // the final concatenation below.
        hql += ") or (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim ";


        // Reset to 1 so the entry branch reuses the same placeholder names as the exit branch.
        // Without the reset it would emit codIncExcluida(n+1)..2n, which the binding loop below
        // never sets, and the query would fail for lack of bound parameters.
        count = 1;
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            hql += "and (";
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                if (count == 1) {
                    hql += " it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                } else {
                    hql += " and it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                }
                count++;
            }
            hql += ")";
        }

        // Closes the entry alternative and the outer group opened before the exit condition.
        hql += "))";

        Query q = s.createQuery(hql);

        // Os mesmos parametros valem para entradas e saidas.
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            // Binds each excluded code in list order, so placeholder k receives the k-th element,
            // matching the numbering used while building the string.
            int indice = 1;
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                q.setParameter("codIncExcluida" + indice, i.getCodigo());
                indice++;
            }
        }

        // These four model codes are repeated in every query of the class. Changing the set of
        // documents means editing each of them, or the tables would describe different notes than
        // the RegC100 list.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // The CFOP flags are compared with 1, and the direction placeholders receive 2 for entries
        // and 1 for exits, as their names say.
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
        // Turns each result row into a map keyed by the HQL aliases, which is why the loop reads
        // idNota by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Long> toRet = new ArrayList<Long>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idNota = (Long) h.get("idNota");
            toRet.add(idNota);
        }
        return toRet;
    }

    /**
     * Loads every note of the period and filters it in Java against idsNotasProcessadas. Exit
     * notes are kept unconditionally; entry notes only when the header PIS or COFINS value is
     * positive. For example, an entry note with vlrPis 0.0 and vlrCofins 12.5 is kept, and one
     * with both 0.0 is dropped. Each kept note becomes a RegC100 whose values come straight from
     * the header totals; notes outside the cancelled-or-unusable situations also get their
     * observations and processes.
     */
    private List<RegC100> getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa, List<Long> idsNotasProcessadas, List<ObservacaoNotaPropria> observacoes, List<ObservacaoIntFiscalNotaFiscalPropria> observacoesIntFisco, List<DocumentosRefProcessosPR> processosFiscais) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ is computed by the query as product value plus service value, for example
        // 100.00 + 20.00 = 120.00, and becomes the RegC100 goods total.
        String hql = "select "
            + " n.naturezaOperacao.entradaSaida as entSai,"
            + " n.modeloDocFiscal.codigo as codModFiscal,"
            + " n.unidadeFatCliente.pessoa.identificador as idPessoa,"
            + " tf.opcao as codTpFrete,"
            + " n.situacaoDocumento.codigo as sitDoc,"
            + " n.serie as serie,"
            + " n.numeroNota as numNota,"
            + " n.chaveNFE as chaveNfe,"
            + " n.dataEmissaoNota as dataEmissao,"
            + " n.dataEntradaSaida as dataEntSai,"
            + " n.valoresNfPropria.valorTotal as valorTotal,"
            + " n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ,"
            + " cp.tpCondicao as tpCond,"
            + " n.valoresNfPropria.valorFrete as vlrFrete,"
            + " n.valoresNfPropria.valorSeguro as vlrSeguro,"
            + " n.valoresNfPropria.valorDesconto as vlrDesconto,"
            + " n.valoresNfPropria.valorDespAcess as vlrDespAcess,"
            + " n.valoresNfPropria.valorIcmsTributado as bcIcms,"
            + " n.valoresNfPropria.valorIcms as vlrIcms,"
            + " n.valoresNfPropria.valorIcmsSt as vlrIcmsSt,"
            + " n.valoresNfPropria.bcIcmsSt as bcIcmsSt,"
            + " n.valoresNfPropria.valorIpiIndustria as vlrIpi,"
            + " n.valoresNfPropria.valorPis as vlrPis,"
            + " n.valoresNfPropria.valorCofins as vlrCofins,"
            + " n.valoresNfPropria.valorCofinsSt as vlrCofinsST,"
            + " n.valoresNfPropria.valorPisSt as vlrPisST,"
            + " n.identificador as identificador"
            + " from NotaFiscalPropria n "
            + " inner join n.dadosTransNfPropria d"
            + " left join d.tipoFrete tf"
            + " left join n.condicaoPagamento cp"
            + " where"
            + " (n.modeloDocFiscal.codigo=:cod1 or "
            + " n.modeloDocFiscal.codigo=:cod2 or  "
            + " n.modeloDocFiscal.codigo=:cod3 or "
            + " n.modeloDocFiscal.codigo=:cod4)"
            + " and n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa";

        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idNota = (Long) h.get("identificador");
            // existeNota scans the whole id list for each row, so the cost grows with notes times
            // qualifying ids.
            if (existeNota(idNota, idsNotasProcessadas)) {
                Short entradaSaida = (Short) h.get("entSai");
                Double valorPis = (Double) h.get("vlrPis");
                Double valorCofins = (Double) h.get("vlrCofins");
                // Direction 1 (exit) always passes; direction 2 (entry) passes only with a
                // positive PIS or COFINS total. Any other direction value is skipped.
                if ((entradaSaida.equals((short) 1))
                    || (entradaSaida.equals((short) 2) && (valorPis > 0 || valorCofins > 0))) {

                    RegC100 r = new RegC100();
                    r.setNumeroDoc((Integer) h.get("numNota"));
                    System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
                    r.setChaveNFe((String) h.get("chaveNfe"));
                    // The register's indicator is the reverse of the stored code: entradaSaida 2
                    // gives 0 and anything else that reached here, which is 1, gives 1.
                    if (entradaSaida.equals((short) 2)) {
                        r.setEntSaiNatOP(0);
                    } else {
                        r.setEntSaiNatOP(1);
                    }
                    r.setIdParticipante((Long) h.get("idPessoa"));
                    r.setCodModDocFiscal((String) h.get("codModFiscal"));
                    r.setCodSituacaoDoc((String) h.get("sitDoc"));
                    r.setDataEmissao((Date) h.get("dataEmissao"));
                    // When the entry/exit date is empty, the emission date is reused, so the
                    // register always has a date in that field.
                    if (((Date) h.get("dataEntSai")) != null) {
                        r.setDataEntSaida((Date) h.get("dataEntSai"));
                    } else {
                        r.setDataEntSaida(r.getDataEmissao());
                    }
                    // Every register built here gets issuer type 0; no note data is consulted for
                    // it.
                    r.setIndTipoEmitente(0);
                    // With no payment condition linked, the payment indicator falls back to 2;
                    // otherwise it copies tpCondicao.
                    if (((Short) h.get("tpCond")) != null) {
                        r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
                    } else {
                        r.setIndTipoPagamento(2);
                    }
                    // With no freight type linked, the freight indicator falls back to 9;
                    // otherwise it copies the type's opcao.
                    if (((Short) h.get("codTpFrete")) != null) {
                        r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
                    } else {
                        r.setIndicadorTipoFrete(9);
                    }
                    r.setSerie((String) h.get("serie"));
                    // The non-taxed rebate is always written as zero; the query does not select
                    // such a value.
                    r.setValorAbatNT(0.0);
                    r.setValorBCIcms((Double) h.get("bcIcms"));
                    r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
                    r.setValorCofins((Double) h.get("vlrCofins"));
                    r.setValorCofinsSt((Double) h.get("vlrCofinsST"));
                    r.setValorDesconto((Double) h.get("vlrDesconto"));
                    r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
                    r.setValorDoc((Double) h.get("valorTotal"));
                    r.setValorFrete((Double) h.get("vlrFrete"));
                    r.setValorICMS((Double) h.get("vlrIcms"));
                    r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
                    r.setValorIpi((Double) h.get("vlrIpi"));
                    r.setValorPis((Double) h.get("vlrPis"));
                    r.setValorPisSt((Double) h.get("vlrPisST"));
                    r.setValorSeguro((Double) h.get("vlrSeguro"));
                    r.setValorTotMercadorias((Double) h.get("valorProdServ"));
                    // The identificador is the key used afterwards to match observations,
                    // processes and items to this register.
                    r.setIdentificador((Long) h.get("identificador"));
                    /**
                     * Verifica se o documento é cancelado ou inutilizado
                     * (situações 02, 03, 04 e 05). Caso seja, não inclui
                     * observações e processos.
                     */
                    String sitDoc = r.getCodSituacaoDoc();
                    // The comparison ignores case, and any situation code outside these four, such
                    // as 00, counts as a normal document.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                        || sitDoc.equalsIgnoreCase("03")
                        || sitDoc.equalsIgnoreCase("05")
                        || sitDoc.equalsIgnoreCase("04");
                    // A cancelled or unusable note is still added to the list below; only its
                    // observations and processes are omitted.
                    if (!docCancInut) {
                        r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador(), observacoes, observacoesIntFisco));
                        r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador(), processosFiscais));
                    }
                    toRet.add(r);
                }
            }
        }
        return toRet;
    }

    /**
     * Returns nothing: it builds every item of the period as a RegC170 and appends each one to the
     * item list of the RegC100 with the same note id. It depends on
     * getNotasFiscaisPropriasBlocoC100 having run, since it only fills registers already in the
     * list. For each item it picks the item code, inverts the physical-movement flag, sums the two
     * IPI values, and may replace the PIS/COFINS rates with the product's rates when the item
     * matches a single-phase entry.
     */
    private void getItensDocumentoNotaPropriaBlocoC100Agrupados(Date dataIn, Date dataFim, String cnpjEmpresa, List<RegC100> notas, List<SpedPisCofinsIncMonofasico> aliquotasProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Ordered by note id and item number so the items appended to each RegC100 keep their
        // item-number order. planoContaCred, planoContaDeb and natReceitaPisCofins are left joins,
        // so items lacking them still appear with null values.
        Query q
            = s.createQuery("select  "
                + " p.produto.identificador as idProduto,"
                + " p.produto.codigoAuxiliar as codAux,"
                + " p.numeroItem as numeroItem,"
                + " p.produto.nome as nomeProduto,"
                + " p.quantidadeTotal as quantidade,"
                + " p.unidadeMedida.sigla as sigla,"
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal,"
                + " p.valorDesconto as valorDesconto,"
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica,"
                + " p.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop,"
                + " n.naturezaOperacao.identificador as idNatOperacao,"
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib,"
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms,"
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt,"
                + " p.incidenciaIpi.codigo as codIncidenciaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria,"
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio,"
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins,"
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " p.produto.aliquotaPis as aliquotaPisProduto,"
                + " p.itemNotaLivroFiscal.vrBCPis as bcPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.produto.aliquotaCofins as aliquotaCofinsProduto,"
                + " p.itemNotaLivroFiscal.vrBCCofins as bcCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins,"
                + " pCred.codigo as planoContaCred,"
                + " pDeb.codigo as planoContaDeb,"
                + " n.naturezaOperacao.entradaSaida as natEntSaida,"
                + " n.identificador as idNota, "
                + " nat.codigo as codNatReceitaPisCofins "
                + " from NotaFiscalPropria n"
                + " inner join n.itensNotaPropria p"
                + " left join p.planoContaCred pCred"
                + " left join p.planoContaDeb pDeb"
                + " left join p.natReceitaPisCofins nat"
                + " where"
                + " (n.modeloDocFiscal.codigo=:cod1 or "
                + " n.modeloDocFiscal.codigo=:cod2 or  "
                + " n.modeloDocFiscal.codigo=:cod3 or "
                + " n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim"
                + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
                + " order by n.identificador, p.numeroItem");

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Holds the items of every note in the period, including notes that did not qualify. Those
        // items are discarded later because no RegC100 carries their id.
        List<RegC170> itens = new ArrayList<RegC170>();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setIdNota((Long) h.get("idNota"));
            Long idProduto = (Long) h.get("idProduto");
            // The product id is the default code. It is replaced only when utilizaCodAux is true
            // and codigoAuxiliar is non-empty; for example, product 57 with auxiliary code "A-9"
            // becomes "A-9" with the flag on and "57" with it off. Reg200 uses the same rule.
            r.setCodigoItem(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux != null) && (!codAux.isEmpty())) {
                r.setCodigoItem(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The stored flag is inverted: 1 becomes 0, and any other value, including a missing
            // model fiscal value, becomes 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0);
                } else {
                    r.setMovimentacaoFisica((short) 1);
                }
            } else {
                r.setMovimentacaoFisica((short) 1);
            }
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // The item's IPI is the industry part plus the commerce part, for example 5.00 + 0.00
            // = 5.00.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS share one incidence code, so both CST fields always receive the same
            // value.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            String codNatRecPisCofins = (String) h.get("codNatReceitaPisCofins");
            // When an entry of incidenciasMonofasico matches both the item's CST and its
            // revenue-nature code, the rates are taken from the product instead of the item. Every
            // matching entry writes the same product values, so extra matches change nothing. An
            // item without a revenue nature passes a null code to ToolMethods.isEquals.
            for (SpedPisCofinsIncMonofasico cstMonofasico : aliquotasProduto) {
                if (ToolMethods.isEquals(cstMonofasico.getIncidenciaPisCofins().getCodigo(), r.getCstPis())
                    && ToolMethods.isEquals(cstMonofasico.getNatReceitaPisCofins().getCodigo(), codNatRecPisCofins)) {
                    r.setAliqPis((Double) h.get("aliquotaPisProduto"));
                    r.setAliqCofins((Double) h.get("aliquotaCofinsProduto"));
                }
            }
            // The PIS base is copied only when the final rate is positive, so a zero-rate item
            // gets no base from this method. The COFINS check below follows the same rule with its
            // own rate.
            if (r.getAliqPis() > 0) {
                r.setVlrBCPis((Double) h.get("bcPis"));
            }
            if (r.getAliqCofins() > 0) {
                r.setBcCofins((Double) h.get("bcCofins"));
            }
            // Keeps the nature's raw direction code (1 or 2), unlike the inverted indicator
            // written on RegC100.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));


            itens.add(r);

        }

        // Matching is a nested scan of notes times items, and it keeps the query order, so each
        // note's items stay sorted by item number.
        for (RegC100 r : notas) {
            /**
             * Verifica se o documento é cancelado ou inutilizado (situações
             * 02, 03, 04 e 05). Caso seja, não inclui os itens.
             */
            String sitDoc = r.getCodSituacaoDoc();
            // Uses the same four situation codes as the C100 builder, so cancelled or unusable
            // notes keep an empty item list.
            boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                for (RegC170 item : itens) {
                    if (ToolMethods.isEquals(r.getIdentificador(), item.getIdNota())) {
                        r.getItensDocumento().add(item);
                    }
                }
            }
        }


    }

    /**
     * Builds the participant table from the billing unit's person on each note. Because of
     * distinct, a person appears once per note in the query result, and pessoaNaoCadastrada keeps
     * only the first row for each person id. The query keeps notes in five situation codes and the
     * Java filter then keeps only notes in notasProcessadas; both conditions must hold.
     */
    private List<Reg150> getParticipantesNotasFiscaisPropriasBlocoC100(Date dateIn, Date dataFim, String cnpjEmpresa, List<Long> notasProcessadas) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
            + "select distinct "
            + "n.identificador as identificador, "
            + "p.identificador as idPessoa,"
            + " p.endereco.numero as numero,"
            + " p.endereco.logradouro as logradouro,"
            + " p.endereco.complemento as complemento,"
            + " p.endereco.bairro as bairro,"
            + " p.complemento.cnpj as cnpj,"
            + " p.complemento.inscEst as inscEst,"
            + " p.complemento.suframa as suframa,"
            + " p.nome as nome,"
            + " p.endereco.cidade.uf.pais.codIbge as codPais,"
            + " p.endereco.cidade.uf.codIbge as codUf, "
            + " p.endereco.cidade.codIbge as codCidade "
            + " from NotaFiscalPropria n "
            + " inner join n.unidadeFatCliente u"
            + " inner join u.pessoa p"
            + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // The five situation codes bound here are also used by the product, nature, unit and
        // account queries; changing one without the others would let the tables describe different
        // notes.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dateIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg150> toRet = new ArrayList<Reg150>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idNota = (Long) h.get("identificador");
            Long idPessoa = (Long) h.get("idPessoa");
            // Checked before the duplicate test so a person who appears only on non-qualifying
            // notes is never added.
            if (existeNota(idNota, notasProcessadas)) {
                if (pessoaNaoCadastrada(idPessoa, toRet)) {
                    Reg150 r = new Reg150();
                    r.setBairro((String) h.get("bairro"));
                    r.setCnpj((String) h.get("cnpj"));
                    r.setCodPais((String) h.get("codPais"));
                    r.setCodigoMunicipio((String) h.get("codCidade"));
                    r.setCodUf((String) h.get("codUf"));
                    r.setComplemento((String) h.get("complemento"));
                    // Complemento keeps the CPF of a natural person in its cnpj column.
                    r.setCpf((String) h.get("cnpj"));
                    r.setEndereco((String) h.get("logradouro"));
                    r.setIdPessoa((Long) h.get("idPessoa"));
                    r.setInscricaoEstadual((String) h.get("inscEst"));
                    r.setNomePessoa((String) h.get("nome"));
                    r.setNumero((String) h.get("numero"));
                    r.setSuframa((String) h.get("suframa"));
                    toRet.add(r);
                }
            }
        }
        return toRet;
    }

    /**
     * Selects, from the processes preloaded for the period, those whose group belongs to the given
     * note and maps each to a RegC111 with the process number and the process type code as origin.
     * Returns an empty list when the note has none.
     */
    private List<RegC111> getProcessosReferenciadosBlocoC100(Long idNota, List<DocumentosRefProcessosPR> processos) {
        List toRet = new ArrayList();
        for (DocumentosRefProcessosPR p : processos) {
            if (ToolMethods.isEquals(p.getGrupoDocumentosRefPR().getNotaFiscalPropria().getIdentificador(), idNota)) {
                RegC111 r = new RegC111();
                r.setNumeroProcesso(p.getProcessoFiscal().getNrProcesso());
                r.setCodOrigem(p.getProcessoFiscal().getTipoProcesso().getCodigo());
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Linear search with ToolMethods.isEquals, so the boxed ids are compared through that helper
     * rather than by reference. The cost is proportional to the list size on every call.
     */
    private boolean existeNota(Long idNota, List<Long> idsNotasProcessadas) {
        for (Long id : idsNotasProcessadas) {
            if (ToolMethods.isEquals(idNota, id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no register already in the list has this person id. The callers use it to keep
     * only the first row seen for each person.
     */
    private boolean pessoaNaoCadastrada(Long idPessoa, List<Reg150> toRet) {
        for (Reg150 reg150 : toRet) {
            if (ToolMethods.isEquals(idPessoa, reg150.getIdPessoa())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the product table from the items of qualifying notes. Rows repeat per note, and
     * produtoNaoCadastrado keeps the first row for each product id. ncm, genero and
     * regraExcecaoNCM are left joins, so their codes may be null; unidadeMedida and tipoIemSped
     * are reached by path and are not left-joined.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dateIn, Date dataFim, String cnpjEmpresa, List<Long> notasProcessadas) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
            + "select distinct "
            + " i.produto.identificador as idProduto,"
            + " i.produto.codigoAuxiliar as codAux,"
            + " i.produto.nome as nomeProduto,"
            + " i.produto.unidadeMedida.sigla as unidadeMedida,"
            + " i.produto.tipoIemSped.codigo as codTipoItemSped,"
            + " nc.codigo as codNcm,"
            + " g.codigo as codGenero,"
            + " i.produto.aliquotaIcms as aliquotaIcms,"
            + " n.identificador as identificador,"
            + " r.codigo as codEx"
            + " from NotaFiscalPropria n "
            + " inner join n.itensNotaPropria i"
            + " left join i.produto.ncm nc"
            + " left join i.produto.genero g"
            + " left join i.produto.regraExcecaoNCM r"
            + " where "
            + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim"
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dateIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg200> toRet = new ArrayList<Reg200>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idNota = (Long) h.get("identificador");
            Long idProduto = (Long) h.get("idProduto");
            if (existeNota(idNota, notasProcessadas)) {
                if (produtoNaoCadastrado(idProduto, toRet)) {
                    Reg200 r = new Reg200();
                    // The exported code follows the same rule as the item code in the C170
                    // builder, while identificador always keeps the numeric id. That id is the key
                    // used for deduplication.
                    r.setIdCodAuxProduto(idProduto.toString());
                    r.setIdentificador(idProduto.toString());
                    String codAux = (String) h.get("codAux");
                    if ((utilizaCodAux) && (codAux != null) && (!codAux.isEmpty())) {
                        r.setIdCodAuxProduto(codAux);
                    }
                    // Every product written by this method gets tipoItemProdServ 0.
                    r.setTipoItemProdServ((short) 0);
                    r.setDescricao((String) h.get("nomeProduto"));
                    r.setUnidadeMedida((String) h.get("unidadeMedida"));
                    r.setTipoItem((String) h.get("codTipoItemSped"));
                    r.setCodNcm((String) h.get("codNcm"));
                    r.setCodGenero((String) h.get("codGenero"));
                    r.setCodEx((String) h.get("codEx"));
                    r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                    toRet.add(r);
                }
            }
        }
        return toRet;
    }

    /**
     * Compares the product id as text with the stored identificador, never with the possibly
     * auxiliary exported code. Two products are therefore merged only when their ids match.
     */
    private boolean produtoNaoCadastrado(Long idProduto, List<Reg200> toRet) {
        for (Reg200 reg200 : toRet) {
            if (ToolMethods.isEquals(idProduto.toString(), reg200.getIdentificador())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists each operation nature used by a qualifying note once, keyed by its id, with its
     * description. The join on items means a note without items contributes no nature.
     */
    private List<Reg400> getNatOperacaoNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa, List<Long> notasProcessadas) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
            + "select distinct "
            + " n.naturezaOperacao.identificador as idNatOperacao, n.naturezaOperacao.descricao as descNatOperacao, n.identificador as identificador"
            + " from NotaFiscalPropria n "
            + " inner join n.itensNotaPropria i"
            + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim"
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg400> toRet = new ArrayList<Reg400>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idNatOperacao = (Long) h.get("idNatOperacao");
            Long idNota = (Long) h.get("identificador");
            if (existeNota(idNota, notasProcessadas)) {
                if (naturezaNaoCadastrada(idNatOperacao, toRet)) {
                    Reg400 r = new Reg400();
                    r.setIdNatOperacao(idNatOperacao);
                    r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
                    toRet.add(r);
                }
            }
        }
        return toRet;
    }

    /**
     * True when no register in the list has this nature id; the first description seen for an id
     * is the one kept.
     */
    private boolean naturezaNaoCadastrada(Long idNatOperacao, List<Reg400> toRet) {
        for (Reg400 reg400 : toRet) {
            if (ToolMethods.isEquals(idNatOperacao, reg400.getIdNatOperacao())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each row yields two candidate units: the one on the item and the one registered on the
     * product. Both are checked against the same list, so an item sold in "CX" for a product
     * registered in "UN" adds both, while an item whose unit equals the product's unit adds one.
     */
    private List<Reg190> getUnidMedidasNotasPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa, List<Long> notasProcessadas) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
            + "select distinct "
            + "i.unidadeMedida.identificador as idUnidMedida, "
            + " i.unidadeMedida.sigla as sigla,"
            + " i.unidadeMedida.descricao as descricao,"
            + " i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
            + " i.produto.unidadeMedida.sigla as siglaProd,"
            + " i.produto.unidadeMedida.descricao as descricaoProd,"
            + " n.identificador as identificador"
            + " from NotaFiscalPropria n "
            + " inner join n.itensNotaPropria i"
            + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim"
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg190> toRet = new ArrayList<Reg190>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idNotaPropria = (Long) h.get("identificador");
            Long idUnidMedida = (Long) h.get("idUnidMedida");
            Long idUnidMedidaProd = (Long) h.get("idUnidMedidaProd");
            if (existeNota(idNotaPropria, notasProcessadas)) {
                if (unidadeNaoCadastrada(idUnidMedida, toRet)) {
                    Reg190 r = new Reg190();
                    r.setIdUnidMedida(idUnidMedida);
                    r.setCodUnidMedida((String) h.get("sigla"));
                    r.setDescUnidMedida((String) h.get("descricao"));
                    toRet.add(r);
                }
                // Runs even when the first unit was just added, because the product's unit may
                // differ from the item's.
                if (unidadeNaoCadastrada(idUnidMedidaProd, toRet)) {
                    Reg190 r = new Reg190();
                    r.setIdUnidMedida(idUnidMedidaProd);
                    r.setCodUnidMedida((String) h.get("siglaProd"));
                    r.setDescUnidMedida((String) h.get("descricaoProd"));
                    toRet.add(r);
                }
            }
        }
        return toRet;
    }

    /**
     * Deduplicates by unit id, so the first sigla and description seen for an id are kept.
     */
    private boolean unidadeNaoCadastrada(Long idUnidMedida, List<Reg190> toRet) {
        for (Reg190 reg190 : toRet) {
            if (ToolMethods.isEquals(idUnidMedida, reg190.getIdUnidMedida())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Concatenates the debit accounts used on entry notes and the credit accounts used on exit
     * notes without merging them. An account returned by both queries appears once from each.
     * Unlike the other tables, these queries do not use the qualifying-note ids; they rely only on
     * the period, CNPJ, model and situation filters.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dateFim, String cnpjEmpresa) {
        List obj = new ArrayList();
        obj.addAll(getPlanoContasNotaPropriaFatEntBlocoC100(dataIn, dateFim, cnpjEmpresa));
        obj.addAll(getPlanoContasNotaPropriaFatSaiBlocoC100(dataIn, dateFim, cnpjEmpresa));
        return obj;
    }

    /**
     * Entry notes (entradaSaida 2) take each item's debit account. Distinct removes repeats within
     * this query, and rows whose account id is missing or not positive are skipped.
     */
    private List<Reg500> getPlanoContasNotaPropriaFatEntBlocoC100(Date dataIn, Date dateFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
            + "select distinct "
            + " i.planoContaDeb.identificador as idPlanoDeb,"
            + " i.planoContaDeb.dataCadastro as dataCadastroDeb,"
            + " i.planoContaDeb.marca as marcaDeb,"
            + " i.planoContaDeb.codigo as codContaDeb,"
            + " i.planoContaDeb.descricao as descricaoContaDeb,"
            + " i.planoContaDeb.naturezaOperacaoPC.codigo as natOpPC"
            + " from NotaFiscalPropria n "
            + " inner join n.itensNotaPropria i"
            + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim"
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )"
            + " and n.naturezaOperacao.entradaSaida=:ent");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setShort("ent", (short) 2);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dateFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // The variable holds the debit account id despite its name; it becomes the register's
            // account id.
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Exit notes (entradaSaida 1) take each item's credit account, with the same distinct and
     * positive-id rules as the entry query.
     */
    private List<Reg500> getPlanoContasNotaPropriaFatSaiBlocoC100(Date dataIn, Date dateFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
            + "select distinct "
            + " i.planoContaCred.identificador as idPlanoCred,"
            + " i.planoContaCred.dataCadastro as dataCadastroCred,"
            + " i.planoContaCred.marca as marcaCred,"
            + " i.planoContaCred.codigo as codContaCred,"
            + " i.planoContaCred.descricao as descricaoContaCred,"
            + " i.planoContaCred.naturezaOperacaoPC.codigo as natOpPC"
            + " from NotaFiscalPropria n "
            + " inner join n.itensNotaPropria i"
            + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim"
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )"
            + " and n.naturezaOperacao.entradaSaida=:sai");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setShort("sai", (short) 1);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dateFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Returns the observation entities themselves, not maps. Their note, obsFaturamento and tokens
     * are navigated later, during the per-note matching.
     */
    private List<ObservacaoIntFiscalNotaFiscalPropria> getObservacoesIntFiscoBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct ob from ObservacaoIntFiscalNotaFiscalPropria ob "
            + " inner join ob.notaFiscalPropria n "
            + " where "
            + " (n.modeloDocFiscal.codigo=:cod1 or "
            + " n.modeloDocFiscal.codigo=:cod2 or  "
            + " n.modeloDocFiscal.codigo=:cod3 or "
            + " n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa";

        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        List ret = q.list();
        return ret;
    }

    /**
     * Same filter as the other observation query, applied to plain observations, which later
     * supply their text through getConteudo.
     */
    private List<ObservacaoNotaPropria> getObservacoesBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct ob "
            + " from ObservacaoNotaPropria ob "
            + " inner join ob.notaFiscalPropria n "
            + " where "
            + " (n.modeloDocFiscal.codigo=:cod1 or "
            + " n.modeloDocFiscal.codigo=:cod2 or  "
            + " n.modeloDocFiscal.codigo=:cod3 or "
            + " n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa";

        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        List ret = q.list();
        return ret;
    }

    /**
     * Merges the two kinds of observation for one note into RegC110 registers. Observations from
     * observacoesIntFisco are processed first, and temp records each obsFaturamento id already
     * written. A plain observation with the same id is therefore skipped, and each id appears at
     * most once per note.
     */
    private List<RegC110> getObservacoesBlocoC100(Long idNota, List<ObservacaoNotaPropria> observacoes, List<ObservacaoIntFiscalNotaFiscalPropria> observacoesIntFisco) {
        List temp = new ArrayList();
        List<RegC110> toRet = new ArrayList<RegC110>();
        for (ObservacaoIntFiscalNotaFiscalPropria obs : observacoesIntFisco) {
            // The membership test runs against the ids added so far for this note only, since temp
            // is created fresh on each call.
            if ((ToolMethods.isEquals(obs.getNotaFiscalPropria().getIdentificador(), idNota)) && (!temp.contains(obs.getObsFaturamento().getIdentificador()))) {
                String comp = "";
                // The text is built by joining "key: value." for each token with no separator, so
                // tokens (A, 1) and (B, 2) give "A: 1.B: 2.". A tokenless observation gets an
                // empty text.
                for (Object obj : obs.getTokens()) {
                    TokenObsIntFisco t = (TokenObsIntFisco) obj;
                    comp += t.getChave() + ": " + t.getValor() + ".";
                }
                RegC110 r = new RegC110();
                r.setDescricao(obs.getObsFaturamento().getNome());
                r.setIdObservacao(obs.getObsFaturamento().getIdentificador());
                r.setTexto(comp);
                toRet.add(r);
                temp.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (ObservacaoNotaPropria obs : observacoes) {
            // Plain observations use the stored content as text and are added only for ids that no
            // earlier observation produced.
            if ((ToolMethods.isEquals(obs.getNotaFiscalPropria().getIdentificador(), idNota)) && (!temp.contains(obs.getObsFaturamento().getIdentificador()))) {
                RegC110 r = new RegC110();
                r.setDescricao(obs.getObsFaturamento().getNome());
                r.setIdObservacao(obs.getObsFaturamento().getIdentificador());
                r.setTexto(obs.getConteudo());
                toRet.add(r);
                temp.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        return toRet;
    }

    /**
     * Loads every referenced-process document whose group points to a note in the period.
     * getProcessosReferenciadosBlocoC100(Long, ...) later picks the ones for each RegC100.
     */
    private List<DocumentosRefProcessosPR> getProcessosReferenciadosBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct d "
            + " from DocumentosRefProcessosPR d"
            + " inner join d.grupoDocumentosRefPR g "
            + " inner join g.notaFiscalPropria n "
            + " where "
            + " (n.modeloDocFiscal.codigo=:cod1 or "
            + " n.modeloDocFiscal.codigo=:cod2 or  "
            + " n.modeloDocFiscal.codigo=:cod3 or "
            + " n.modeloDocFiscal.codigo=:cod4) "
            + " and n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa";

        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        List ret = q.list();
        return ret;
    }
}
