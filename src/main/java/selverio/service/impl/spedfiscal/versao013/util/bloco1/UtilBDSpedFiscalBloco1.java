/*
 * Builds the in-memory records of SPED Fiscal block 1 for one company and date range. One path
 * runs Hibernate HQL queries over card payments on fiscal coupons. It turns each result map into a
 * card-sales total per participant and card type, plus a matching list of participant records. The
 * other path takes the ICMS assessments loaded by the block E utility and walks each
 * sub-assessment into a nested tree: one record per sub-assessment, one period record under it,
 * and one totals record holding the adjustment and obligation lists. Each public method returns a
 * fresh Bloco1 filled only for its own path, and all queries use the session from the shared
 * CoreBdUtil singleton.
 */
package selverio.service.impl.spedfiscal.versao013.util.bloco1;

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
import selverio.service.impl.spedfiscal.versao013.model2.Reg150;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao013.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao013.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so every call works only from its arguments and the current session.
 */
public class UtilBDSpedFiscalBloco1 {

    /**
     * Fills only the card-sales list and its participant list; both queries use identical filters,
     * so the participants returned cover the same payments as the totals.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums payment values grouped by participant and card-type code, so a participant who paid
        // with both card types yields two rows: e.g. 100.0 by debit and 50.0 by credit give one
        // row with debit 100.0 and credit 0, and another with credit 50.0 and debit 0. The between
        // filter includes both end dates.
        Query q = s.createQuery("select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
                + " sum(p.valor) as VALOR, "
                + "p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and p.cupom.empresa  = :empresa"
                + " and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or "
                + "p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Only payment-type codes 2 and 6 pass the filter; the loop below relies on this to send
        // every row whose code is not 6 to the debit total.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);

        // The transformer turns each row into a map keyed by the HQL aliases, so the keys read
        // below must match those aliases exactly, including case.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Reg1600> lista = new ArrayList<Reg1600>();
        for (Object o : q.list()) {
            HashMap h = (HashMap) o;

            Reg1600 r = new Reg1600();
            r.setIdParticipante((Long) h.get("ID_PESSOA"));

            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Code 6 is treated as credit; the other total is set to 0 explicitly, so neither
            // field is left unset.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
                r.setTotalDebito(0d);
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
                r.setTotalCredito(0d);
            }
            lista.add(r);
        }

        return lista;
    }

    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The distinct applies to the whole selected tuple, so a person who paid many times, or
        // with both card types, comes back once as long as the selected columns are the same. The
        // inner joins drop payments with no payment form or no person.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, "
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
                + "p.endereco.cidade.codIbge as codCidade from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and pag.cupom.empresa  = :empresa"
                + " and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or "
                + "pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Running list() here executes the query; each element is a map because of the transformer
        // set above.
        List lista = q.list();

        List<Reg150> toRet = new ArrayList<Reg150>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            // Country, state and city are read as their IBGE codes through the city, state and
            // country path of the address.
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
     * Reuses the block E query for the period's ICMS assessments; each sub-assessment of each
     * assessment adds one Reg1900, in the order returned, and an assessment with no
     * sub-assessments adds nothing.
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

    /**
     * Each Reg1900 gets exactly one Reg1910 covering the whole requested period.
     */
    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        r.getRegistros1910().add(getBloco1910(s, dataIn, dataFim));
        return r;
    }

    /**
     * Shifts the stored indicator up by two: 1 maps to 3, 2 to 4, and so on up to 6 mapping to 8.
     * Any other value returns null, which the caller stores in the record as it is.
     */
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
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
        }
        return null;
    }

    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        // Exactly one Reg1920 per period record, carrying the sub-assessment's totals.
        r.getRegistros1920().add(getBloco1920(s));
        return r;
    }

    private Reg1920 getBloco1920(SubApuracaoICMS s) {
        Reg1920 r = new Reg1920();
        // Copies the twelve totals unchanged with no recalculation, so the balances must already
        // agree with each other in the sub-assessment.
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

        // The adjustment and obligation lists are iterated directly by the helpers, so they must
        // not be null.
        r.setRegistros1921(getBloco1921(s.getAjustes()));
        r.setRegistros1926(getBloco1926(s.getObrigacoes()));

        return r;
    }

    /**
     * Adds one Reg1921 per adjustment in list order, each with the adjustment type's code and its
     * process and document child lists.
     */
    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<Reg1921>();

        for (AjustesSubApuracaoICMS a : ajustes) {
            Reg1921 r = new Reg1921();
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
     * Adds one Reg1926 per obligation, in list order.
     */
    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<Reg1926>();

        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            // The process fields are set only when a fiscal process is linked; otherwise they keep
            // Reg1926's defaults.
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

    private List<Reg1922> getBloco1922(List<ItemSubApIcmsProc> processos) {
        List<Reg1922> lista = new ArrayList<Reg1922>();

        for (ItemSubApIcmsProc p : processos) {
            Reg1922 r = new Reg1922();
            // The process type code is stored here as text, while Reg1926 receives the code as it
            // is.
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
     * Each document item links to either an own-issued invoice item or a third-party invoice item.
     * The own link is checked first, so it wins if both are set, and an item with neither link
     * produces no record.
     */
    private List<Reg1923> getBloco1923(List<ItemSubApIcmsDoc> documentos) {
        List<Reg1923> lista = new ArrayList<Reg1923>();
        for (ItemSubApIcmsDoc d : documentos) {
            if (d.getItemNotaPropria() != null) {
                ItemNotaFiscalPropria i = d.getItemNotaPropria();
                NotaFiscalPropria n = i.getNotaFiscalPropria();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // Own invoices use the emission date, and the participant is the client's person.
                r.setDataDoc(n.getDataEmissaoNota());
                r.setIdParticipante(n.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador());
                r.setIdProduto(i.getProduto().getIdentificador());
                r.setModeloDocFiscal(n.getModeloDocFiscal().getCodigo());
                r.setNumeroNota(n.getNumeroNota());
                r.setSerie(n.getSerie());
                // The value is the adjustment amount on the document link, not an invoice total.
                r.setValor(d.getValorAjuste());
                lista.add(r);
            } else if (d.getItemNotaTerceiros() != null) {
                ItemNotaTerceiros i = d.getItemNotaTerceiros();
                NotaFiscalTerceiros n = i.getNotaFiscalTerceiros();
                Reg1923 r = new Reg1923();
                r.setChave(n.getChaveNFE());
                // Third-party invoices use the entry date, and the participant is the supplier's
                // person.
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

}
