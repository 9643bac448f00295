package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.ObservacaoEstNota;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.Titulo;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao006.model2.Reg450;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC170;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Loads the child records of a SPED fiscal C100 note of third parties (C110 to C114, C140/C141,
 * C170) from the Hibernate session of CoreBdUtil and stores them on the given RegC100; every query
 * is keyed by RegC100.getIdentificador().
 */
public class SpedBDConsult006 {

    /**
     * Builds at most one C110 per note, holding both observation lists; C111 to C114 are only
     * queried when that C110 exists, so a note without observations gets none of them.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        List toRet = new ArrayList();

        Query q = s.createQuery(
                "select n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
        // setLong takes a primitive long, so a RegC100 whose identifier is null fails here when
        // the value is unboxed.
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();

        // Each map row holds one element of the observacoesIntFisco collection under the alias
        // "obsIntFisco"; a note with no such observations yields no rows and leaves the list
        // empty.
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery(
                "select n.observacaoNotaTerceiros as obsEstNota "
                + "from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }

        // One non-empty list is enough to create the C110, so either list it carries may still be
        // empty.
        if ((!obsIntFisco.isEmpty()) || (!obsEstNota.isEmpty())) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }

        // The list is always set, even when empty, so the isEmpty check below never meets null.
        regC100.setRegC110(toRet);

        if (!regC100.getRegC110().isEmpty()) {
            // REG C111
            getProcessosReferenciados(regC100);
            // REG C112
            getDocArrecadacaoReferenciados(regC100);
            // REG C113
            getDocFiscalReferenciados(regC100);
            // REG C114
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Turns the observations of each note's first C110 into 0450 entries, one per observation and
     * in note order; the same observation on two notes gives two entries with the same id.
     */
    private List getInfComplNotasTerceirosBloco011B0455(List<RegC100> regC100) {

        List toRet = new ArrayList();

        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                // Only the first C110 is read; getInformacoesComplementares never builds more than
                // one.
                RegC110 regC110 = (RegC110) r.getRegC110().get(0);
                for (Object ob : regC110.getObsEstNota()) {
                    // Elements are cast to ObservacaoEstNota and, below, to
                    // ObservacaoIntFiscalNotaFiscalPropria, so the lists returned by getObsEstNota
                    // and getObsIntFisco must hold those types or a ClassCastException is thrown.
                    ObservacaoEstNota obsEstNota = (ObservacaoEstNota) ob;

                    Reg450 reg450 = new Reg450();
                    // getObsFaturamento() must not be null for any observation, or this line
                    // throws NullPointerException.
                    reg450.setIdObservacao(obsEstNota.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsEstNota.getObsFaturamento().getNome());

                    toRet.add(reg450);
                }

                for (Object obj : regC110.getObsIntFisco()) {
                    ObservacaoIntFiscalNotaFiscalPropria obsIntFisco = (ObservacaoIntFiscalNotaFiscalPropria) obj;

                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsIntFisco.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsIntFisco.getObsFaturamento().getNome());

                    toRet.add(reg450);
                }
            }
        }

        return toRet;
    }

    /**
     * One C111 per referenced process of the note; the inner join skips processes whose
     * tipoProcesso is null.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) (h.get("nrProcesso")));
            // The cast requires the mapped type of tipoProcesso.codigo to be Short; any other type
            // throws ClassCastException.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }

        regC100.setRegC111(toRet);
    }

    /**
     * One C112 per referenced collection document; the implicit inner joins on tipoDocArrecadacao
     * and unidadeFederativa drop documents where either is null.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf, p.numeroDocumento as nrDoc,"
                + " p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao, p.dataVencimento as dataVencimento,"
                + " p.dataPagamento as dataPagamento from NotaFiscalTerceiros n "
                + "inner join n.docArrecadacaoReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC112 r = new RegC112();
            r.setCodigoProc((Short) (h.get("codDocArrecadacao")));
            r.setUf((String) (h.get("uf")));
            r.setNrDocArrecadacao((String) (h.get("nrDoc")));
            r.setCodAutenticacao((String) (h.get("codAutBanco")));
            // Amount and both dates are copied as returned and may be null when the columns are
            // null.
            r.setValorDoc((Double) (h.get("valorDocArrecadacao")));
            r.setDataPagamento((Date) (h.get("dataPagamento")));
            r.setDataVencimento((Date) (h.get("dataVencimento")));
            toRet.add(r);
        }
        regC100.setRegC112(toRet);
    }

    /**
     * Each referenced id is read as a NotaFiscalPropria, so an id that exists only among
     * third-party notes adds no C113.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.identificador as idNotaRef from NotaFiscalTerceiros n " +
                "inner join n.notaReferenciada p where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // addAll keeps the order of the referenced ids; an id with no row adds nothing.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        regC100.setRegC113(toRet);

    }

    /**
     * Builds the C113 entries of one own note: the operation flag comes from the nature of the
     * operation and the issuer flag is 0.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.naturezaOperacao.entradaSaida                      as entSai,"
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,"
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal,"
                + "     n.serie                                          as serie,"
                + "     n.numeroNota                                     as numeroNota,"
                + "     n.dataEmissaoNota                                as dataEmissao"
                + " from NotaFiscalPropria n where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The implicit inner joins through naturezaOperacao, unidadeFatCliente.cliente.pessoa and
        // modeloDocFiscal return no row when any link is null, so that note is left out silently.
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) (h.get("entSai")));
            r.setIndicadorEmitente((short) (0));
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) (h.get("serie")));
            r.setNumDocumento((Integer) (h.get("numeroNota")));
            r.setDataEmissao((Date) (h.get("dataEmissao")));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Same layout as getNotasPropriasReferenciadas with operation fixed at 0 and issuer at 1;
     * nothing in this class calls it.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,"
                + " n.modeloDocFiscal.codigo as codModeloDocFiscal,"
                + " n.serie as serie,"
                + " n.numeroNota as numeroNota,"
                + " n.dataEmissao as dataEmissao"
                + " from NotaFiscalTerceiros n where "
                + "n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((short) (0));
            r.setIndicadorEmitente((short) (1));
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) (h.get("serie")));
            r.setNumDocumento((Integer) (h.get("numeroNota")));
            r.setDataEmissao((Date) (h.get("dataEmissao")));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * One C114 per referenced tax coupon, reached through cupomFiscal.cupom.impressoraFiscal; a
     * coupon with no printer or model falls out of the implicit inner joins.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n "
                + "inner join n.cuponsReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC114 r = new RegC114();
            r.setCodModeloDocFiscal((String) (h.get("modDocFiscal")));
            r.setNrSerieFabECF((String) (h.get("serie")));
            r.setNrDocumento((Integer) (h.get("nrSeq")));
            // nrSequencialEcf must map to Short and nrCOO to Integer for these casts to hold.
            r.setNrCaixa((Short) (h.get("nrCaixa")));
            r.setDataEmissao((Date) (h.get("dataEmissao")));
            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    /**
     * Fills C140/C141 only for models "01" or "1A" when both efetuaEntrada and numParcelas are
     * non-null and differ from 1; otherwise regC140 is left untouched.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();

        //condições para gerar as informações de fatura
        if (((codModDocFiscal.equalsIgnoreCase("01")) || (codModDocFiscal.equalsIgnoreCase("1A")))
                && (efetuaEntrada != null && efetuaEntrada != 1)
                && (numParcelas != null && numParcelas != 1)) {

            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // No result transformer is set, so each row is a Titulo of the note's titulos
            // collection rather than a map.
            Query q = s.createQuery("select n.titulos as titulos from NotaFiscalTerceiros n where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            Double valorTotalTit = 0d;
            // The instalment count is the number of titles found, not numParcelas; with 3 titles
            // of 100.0, 50.0 and 50.0 the C140 has 3 instalments and a total of 200.0.
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                // A title with a null getValor() throws NullPointerException on unboxing in this
                // sum.
                valorTotalTit += t.getValor();
                HashMap h = new HashMap();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }

            RegC140 regC140 = new RegC140();

            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The title number is the note's own identifier.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));

            regC100.setRegC140(regC140);
        }
    }

    /**
     * One C141 per title map, in the order the query returned the titles.
     */
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList();
        for (Object o : dadosTitulos) {
            HashMap h = (HashMap) o;
            RegC141 regC141 = new RegC141();
            regC141.setDataVencimento((Date) (h.get("dataVencimento")));
            regC141.setValorTitulo((Double) (h.get("valorParcela")));
            // The cast needs getNumParcTituloEstnota() to return a Short or null.
            regC141.setNumParcela(((Short) (h.get("numParcela"))));
            toRet.add(regC141);
        }
        return toRet;
    }

    /**
     * One C170 per item of the note. The left join on grade with sum(g.quantidade) adds up the
     * quantities of the grades of each item; because g.movimentacaoFisica is in the group by, an
     * item whose grades differ in that flag gives one row per flag value.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        // Every non-aggregate column of the select is repeated in the group by, including the
        // computed base of calculation expression; a column added to one list has to be added to
        // the other.
        Query q = s.createQuery("select distinct "
                + " p.produto.identificador as idProduto,"
                + " p.numeroItem as numeroItem,"
                + " p.produto.nome as nomeProduto,"
                + " sum(g.quantidade) as quantidade,"
                + " p.unidadeMedida.sigla as sigla,"
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal,"
                + " p.valorDesconto as valorDesconto,"
                + " g.movimentacaoFisica as movimentacaoFisica,"
                + " p.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop,"
                + " p.naturezaOperacao.identificador as idNatOperacao,"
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
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, " //Base de Cálculo geral
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins,"
                + " p.planoContaCred.identificador as planoContaCred,"
                + " p.planoContaDeb.identificador as planoContaDeb,"
                + " p.naturezaOperacao.entradaSaida as natEntSaida"
                + " from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros p left join p.grade g "
                + "where n.identificador  = :idNota "
                + "group by"
                + " p.numeroItem,"
                + " p.produto.identificador,"                               //id do produto
                + " p.produto.nome,"                                        //nome do produto
                + " p.unidadeMedida.sigla,"
                + " p.itemNotaLivroFiscal.valorTotal,"                      // Valor total ou valor contabil
                + " p.valorDesconto, "                                      //desconto
                + " g.movimentacaoFisica,"
                + " p.incidenciaIcms.codigo,"                               //códido situação tributaria icms
                + " p.itemNotaLivroFiscal.cfop.codigo,"
                + " p.naturezaOperacao.identificador,"
                + " p.itemNotaLivroFiscal.vrIcmsTributado,"
                + " p.itemNotaLivroFiscal.vrIcms,"
                + " p.itemNotaLivroFiscal.aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST,"
                //IPI
                + "p.incidenciaIpi.codigo,"
                + " p.itemNotaLivroFiscal.vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi, "
                + " p.itemNotaLivroFiscal.vrIpiIndustria,"
                + " p.itemNotaLivroFiscal.vrIpiComercio,"
                //PIS e COFINS
                + " p.incidenciaPisCofins.codigo, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto),"
                + " p.itemNotaLivroFiscal.aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins,"
                + " p.planoContaCred.identificador,"
                + " p.planoContaDeb.identificador,"
                + " p.naturezaOperacao.entradaSaida   ");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) (h.get("idProduto")));
            r.setNumeroItem((Integer) (h.get("numeroItem")));
            r.setDescricaoComp((String) (h.get("nomeProduto")));
            // An item with no grade gets null from the sum, which is turned into quantity 0.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0d);
            }

            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // Without a grade row the flag defaults to 1.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica((Short) (h.get("movimentacaoFisica")));
            } else {
                r.setMovimentacaoFisica((short) 1);
            }
            r.setCfop((String) (h.get("cfop")));
            r.setCodNatOperacao((Long) (h.get("idNatOperacao")));
            //ICMS
            r.setCstIcms((String) (h.get("codIncidenciaIcms")));
            r.setValorBCIcms((Double) (h.get("vrIcmsTrib")));
            r.setAliqIcms((Double) (h.get("aliquotaIcms")));
            r.setVlrIcms((Double) (h.get("valorIcms")));
            r.setVlrBCIcmsST((Double) (h.get("vrBcCalculoIcmsSt")));
            r.setVlrIcmsSt((Double) (h.get("valorIcmsSt")));
            r.setAliquotaST((Double) (h.get("aliquotaIcmsSt")));
            //IPI
            r.setCstIpi((String) (h.get("codIncidenciaIpi")));
            r.setVlrBCIpi((Double) (h.get("vrIpiTributado")));
            r.setAliqIpi((Double) (h.get("aliquotaIpi")));
            // Total IPI is industry plus trade IPI; a null in either throws NullPointerException
            // on unboxing.
            r.setVlrIpi((Double) (h.get("vrIpiIndustria")) + ((Double) (h.get("vrIpiComercio"))));
            //PIS e COFINS
            r.setCstPis((String) (h.get("codIncidenciaPisCofins")));
            // PIS and COFINS share the same base and CST: product plus insurance plus service plus
            // accessory expenses plus freight minus discount, for example 100 + 0 + 0 + 5 + 10 -
            // 15 = 100. The expression is null if any operand is null.
            r.setVlrBCPis((Double) (h.get("BCGeral")));
            r.setAliqPis((Double) (h.get("aliquotaPis")));
            r.setVlrPis((Double) (h.get("vrPis")));
            r.setCstCofins((String) (h.get("codIncidenciaPisCofins")));
            r.setBcCofins((Double) (h.get("BCGeral")));
            r.setAliqCofins((Double) (h.get("aliquotaCofins")));
            r.setVlrCofins((Double) (h.get("vrCofins")));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) (h.get("planoContaCred")));
            r.setPlanoDeb((Long) (h.get("planoContaDeb")));

            toRet.add(r);
        }
        regC100.setRegC170(toRet);

    }

}
