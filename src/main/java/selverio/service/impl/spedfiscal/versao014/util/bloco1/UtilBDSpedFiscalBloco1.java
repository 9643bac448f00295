/*
 * Builds SPED Fiscal Bloco 1 record trees from Hibernate queries and from ICMS sub-apuração
 * objects already loaded by the block E utility. Each public getReg method creates a fresh Bloco1
 * and fills one part of it. getReg1600 produces card-sale totals plus their participant records.
 * getReg1900 produces the nested 1900, 1910, 1920, 1921/1926 and 1922/1923 chain. getReg1300 runs
 * the fuel-pump closing lookups. The class has no fields, and each query method takes its session
 * from the CoreBdUtil singleton, so the public methods do not depend on one another's call order.
 */
package selverio.service.impl.spedfiscal.versao014.util.bloco1;

import selverio.model.vo.AjustesSubApuracaoICMS;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemSubApIcmsDoc;
import selverio.model.vo.ItemSubApIcmsProc;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ObrigSubApuracaoIcms;
import selverio.model.vo.SubApuracaoICMS;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao014.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1 {

    //    Registro 1600: Vendas por Meio de Pagamento Eletrônico/Cartão de Crédito/Débito
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        // The 1600 rows and the participant list use the same company, date and card-type filters,
        // so the participant list covers every person id that appears in the 1600 rows.
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * Sums the card payments of the company's coupons in the period, grouped by paying person and
     * payment-type code. A person paying by both card types therefore yields two rows. For
     * example, person 10 with 150.0 credit and 40.0 debit gives (10, credit 150.0, debit 0) and
     * (10, credit 0, debit 40.0).
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
                + " sum(p.valor) as VALOR, "
                + "p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO "
                + "from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and "
                + "p.cupom.empresa  = :empresa and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");
        q.setEntity("empresa", emp);
        // setDate binds a date-only value, so any time of day in dataIn or dataFim is dropped, and
        // between includes both end days.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The parameter names mark payment-type code 2 as debit card and 6 as credit card; the
        // loop below relies on this same pair.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // Each result row comes back as a map keyed by the "as" aliases, so the keys read in the
        // loop must match those aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        Reg1600 r;
        List<Reg1600> aux = new ArrayList<Reg1600>();
        for (Object obj : lista) {
            HashMap h = (HashMap) obj;
            r = new Reg1600();
            r.setIdParticipante((Long) h.get("ID_PESSOA"));
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Only codes 2 and 6 pass the query filter, so the else branch always handles code 2.
            // The opposite total is set to zero so that each row carries exactly one side.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
                r.setTotalDebito(0d);
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
                r.setTotalCredito(0d);
            }
            aux.add(r);
        }
        return aux;
    }

    /**
     * Loads address, registration and IBGE location codes of every person who made a debit or
     * credit card payment in the period. These become Reg150 participant records for the 1600
     * rows.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct applies to the whole projected row, so a person paying several times appears
        // once, as long as their address and complement fields resolve to one value.
        Query q = s.createQuery(""
                + "select distinct  "
                + "p.identificador as idPessoa, "
                + "p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + "from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and "
                + "pag.cupom.empresa  = :empresa and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        // The list is raw because the rows are built from untyped map lookups; every element added
        // is a Reg150.
        List toRet = new ArrayList();
        Reg150 r;
        for (Object obj : lista) {
            HashMap h = (HashMap) obj;
            r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Adds one Reg1900 for each sub-apuração of each ApuracaoICMS that UtilBDSpedFiscalBlocoE
     * returns for the same period and company. Apurações without sub-apurações add nothing.
     */
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, emp);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            for (SubApuracaoICMS s : ap.getSubApuracao()) {
                bloco1.getReg1900().add(getBloco1900(s, dataIn, dataFim));
            }
        }
        return bloco1;
    }

    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        // The stored indicator is converted, not copied; see getIndicadorSubApuracao.
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        // Each Reg1900 receives exactly one Reg1910, which covers the whole requested period.
        r.getRegistros1910().add(getBloco1910(s, dataIn, dataFim));
        return r;
    }

    // Converte o indicador da subapuração (1 a 6) para o código do registro 1900 (3 a 8)
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
        // The mapping is a fixed offset of two. For example, a stored indicator of 4 fails the
        // first three tests and returns 6. Any value outside 1 to 6 returns null, and that null
        // then reaches Reg1900.
        if (s.getIndicadorSubApuracao().equals((short) 1)) {
            return (short) 3;
        } else if (s.getIndicadorSubApuracao().equals((short) 2)) {
            return (short) 4;
        } else if (s.getIndicadorSubApuracao().equals((short) 3)) {
            return (short) 5;
        } else if (s.getIndicadorSubApuracao().equals((short) 4)) {
            return (short) 6;
        } else if (s.getIndicadorSubApuracao().equals((short) 5)) {
            return (short) 7;
        } else if (s.getIndicadorSubApuracao().equals((short) 6)) {
            return (short) 8;
        } else {
            return null;
        }
    }

    /**
     * Stamps the requested period on the 1910 and nests a single 1920 built from the same
     * sub-apuração.
     */
    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.getRegistros1920().add(getBloco1920(s));
        return r;
    }

    /**
     * Copies the sub-apuração's twelve totals unchanged, with no recalculation here. It then
     * attaches the adjustment records (1921) and the obligation records (1926) built from the
     * object's own lists.
     */
    private Reg1920 getBloco1920(SubApuracaoICMS s) {
        Reg1920 r = new Reg1920();
        r.setValorAjustesCreditos(s.getValorAjustesCreditos());
        r.setValorAjustesDebitos(s.getValorAjustesDebitos());
        r.setValorAjustesEstornosCreditos(s.getValorAjustesEstornosCreditos());
        r.setValorAjustesEstornosDebitos(s.getValorAjustesEstornosDebitos());
        r.setValorCreditosEntrada(s.getValorCreditosEntrada());
        r.setValorDebitosSaida(s.getValorDebitosSaida());
        r.setValorDeducoes(s.getValorDeducoes());
        r.setValorIcmsRecolher(s.getValorIcmsRecolher());
        r.setValorRecolherExtraApuracao(s.getValorRecolherExtraApuracao());
        r.setValorSaldoCredorPeriodoAnterior(s.getValorSaldoCredorPeriodoAnterior());
        r.setValorSaldoCredorTransportar(s.getValorSaldoCredorTransportar());
        r.setValorSaldoDevedor(s.getValorSaldoDevedor());
        r.setRegistros1921(getBloco1921(s.getAjustes()));
        r.setRegistros1926(getBloco1926(s.getObrigacoes()));
        return r;
    }

    /**
     * Produces one Reg1921 per adjustment, in list order. Each one carries its process items as
     * 1922 records and its document items as 1923 records.
     */
    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<Reg1921>();
        Reg1921 r;
        for (AjustesSubApuracaoICMS a : ajustes) {
            r = new Reg1921();
            r.setCodAjuste(a.getTipoAjusteApIcms().getCodigo());
            r.setDescricao(a.getDescricaoCompl());
            r.setValor(a.getValorAjuste());
            r.setRegistros1922(getBloco1922(a.getItemSubApIcmsProc()));
            r.setRegistros1923(getBloco1923(a.getItemSubApIcmsDoc()));
            lista.add(r);
        }
        return lista;
    }

    /**
     * Produces one Reg1926 per obligation to pay, in list order.
     */
    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<Reg1926>();
        Reg1926 r;
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            // Process number, indicator and description are filled only when a fiscal process is
            // linked. Otherwise those fields keep whatever defaults Reg1926 has.
            if (o.getProcessoFiscal() != null) {
                r.setNumeroProcesso(o.getProcessoFiscal().getNrProcesso());
                r.setIndicadorProcesso(o.getProcessoFiscal().getTipoProcesso().getCodigo());
                r.setDescricaoProcesso(o.getProcessoFiscal().getDescricao());
            }
            r.setPeriodo(o.getPeriodo());
            r.setDescricaoComplementar(o.getDescricaoComplementar());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Produces one Reg1922 per process item. Every field except the value comes from the linked
     * fiscal process, and the value is the item's own adjustment amount.
     */
    private List<Reg1922> getBloco1922(List<ItemSubApIcmsProc> processos) {
        List<Reg1922> lista = new ArrayList<Reg1922>();
        Reg1922 r;
        for (ItemSubApIcmsProc p : processos) {
            r = new Reg1922();
            // The process-type code is converted to its string form because Reg1922 stores the
            // indicator as text.
            r.setIndicadorProcesso(p.getProcessoFiscal().getTipoProcesso().getCodigo().toString());
            r.setDescricao(p.getProcessoFiscal().getDescricao());
            r.setDescricaoCompl(p.getProcessoFiscal().getDescricaoComp());
            r.setNrDoc(p.getProcessoFiscal().getNrDocArrecadacao());
            r.setNrProcesso(p.getProcessoFiscal().getNrProcesso());
            r.setValor(p.getValorAjuste());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Produces one Reg1923 per document item that points to an item on an own note or on a
     * third-party note. Items pointing to neither are skipped, so the result can be shorter than
     * the input.
     */
    private List<Reg1923> getBloco1923(List<ItemSubApIcmsDoc> documentos) {
        List<Reg1923> lista = new ArrayList<Reg1923>();
        Reg1923 r;
        for (ItemSubApIcmsDoc d : documentos) {
            // The own-note branch is checked first, so an item linked to both kinds of note is
            // reported only from the own note.
            if (d.getItemNotaPropria() != null) {
                ItemNotaFiscalPropria i = d.getItemNotaPropria();
                NotaFiscalPropria n = i.getNotaFiscalPropria();
                r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // Own notes use the emission date, and the participant is the customer's person.
                r.setDataDoc(n.getDataEmissaoNota());
                r.setIdParticipante(n.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
            } else if (d.getItemNotaTerceiros() != null) {
                ItemNotaTerceiros i = d.getItemNotaTerceiros();
                NotaFiscalTerceiros n = i.getNotaFiscalTerceiros();
                r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // Third-party notes use the entry date instead of the emission date, and the
                // participant is the supplier's person.
                r.setDataDoc(n.getDataEntrada());
                r.setIdParticipante(n.getUnidadeFatFornecedor().getFornecedor().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                r.setValor(d.getValorAjuste());
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * Collects the distinct products sold through the company's fuel pumps in the period, then
     * runs the per-product closing query for each one. The Bloco1 returned is the instance created
     * here, and the loop writes nothing into it.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        List<HashMap> produtos = getProdutosReg1300(dataIn, dataFim, emp);
        Long idProduto;
        for (HashMap h : produtos) {
            idProduto = (Long) h.get("idProduto");
            getEncerramentosPorProduto(dataIn, dataFim, emp, idProduto);
        }
        return bloco1;
    }

    /**
     * Selects product ids through the nozzle's grade, colour and product-grade path. Rows are
     * filtered by the closing date of the cash control and by the company owning the pump.
     */
    private List<HashMap> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " b.gradeCor.produtoGrade.produto.identificador as idProduto "
                + "from NFCeEncerranteAbastecimento n inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim and "
                + "b.bombaCombustivel.empresa  = :empresa");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Each element is a map whose only key is "idProduto", which is why getReg1300 can cast
        // the entries to HashMap.
        List lista = q.list();
        return lista;
    }

    /**
     * Uses the same period and company filters as getProdutosReg1300, narrowed to one product id,
     * and selects the closing-record entities themselves. Nothing is returned to the caller.
     */
    private void getEncerramentosPorProduto(Date dataIn, Date dataFim, Empresa emp, Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " n  "
                + "from NFCeEncerranteAbastecimento n inner join n.bico b "
                + " where n.controleCaixa.dataFechamento between :dataIn and :dataFim and "
                + "b.bombaCombustivel.empresa  = :empresa and b.gradeCor.produtoGrade.produto.identificador = :idProduto");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("idProduto", idProduto);
        // With a single selected entity and no alias, the transformer's map keys are not ones that
        // any code here reads.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
    }

}
