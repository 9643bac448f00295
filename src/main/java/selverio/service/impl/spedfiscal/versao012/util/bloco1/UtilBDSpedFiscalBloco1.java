/*
 * Builds Bloco1 register trees for two parts of a SPED Fiscal block 1 report: card sales totals
 * per participant (Reg1600, with matching Reg150 participant records) and ICMS sub-apportionment
 * registers (Reg1900 nesting Reg1910, Reg1920, Reg1921 and Reg1926). The card path runs two HQL
 * queries through the session from CoreBdUtil, with identical date, company and payment-code
 * filters, and folds the rows into register objects. The sub-apportionment path reuses Bloco E's
 * apuração query and maps each SubApuracaoICMS down the nested register chain. Each public method
 * returns a fresh Bloco1, so neither needs to be called before the other.
 */
package selverio.service.impl.spedfiscal.versao012.util.bloco1;

import selverio.model.vo.AjustesSubApuracaoICMS;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.ObrigSubApuracaoIcms;
import selverio.model.vo.SubApuracaoICMS;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao012.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao012.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao012.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao012.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao012.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao012.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao012.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state of its own; every call opens its queries on the session that CoreBdUtil hands
 * out.
 */
public class UtilBDSpedFiscalBloco1 {

    /**
     * Both queries read the same card payment rows, so every participant id in the Reg1600 totals
     * also appears in the Reg150 list.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * The query groups by person and card code, so each (person, code) pair gives one summed row.
     * Rows are folded into one Reg1600 per person, found through porParticipante, while aux keeps
     * first-seen order. Example: person 7 with rows (code 2, 150.0) and (code 6, 300.0) ends as
     * one Reg1600 with debit 150.0 and credit 300.0.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" "
                + "select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA,  "
                + " sum(p.valor) as VALOR,"
                + " p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO "
                + "from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and p.cupom.empresa  = :empresa"
                + " and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Bound to the debit and credit parameters; the loop below depends on 6 being the credit
        // code.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // Each result row becomes a map keyed by the select aliases, which is why the loop reads
        // ID_PESSOA, VALOR and TIPO_CARTAO by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List aux = new ArrayList<>();
        HashMap<Long, Reg1600> porParticipante = new HashMap<>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            // The cast needs identificador to come back as a Long, and the sum of valor is later
            // read as a Double.
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Reg1600 r = porParticipante.get(idPessoa);
            // The first row for a person creates its entry with both totals at zero, so a person
            // who paid with only one card type still reports 0 on the other side.
            if (r == null) {
                r = new Reg1600();
                r.setIdParticipante(idPessoa);
                r.setTotalCredito(0d);
                r.setTotalDebito(0d);
                porParticipante.put(idPessoa, r);
                aux.add(r);
            }
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Only code 6 is treated as credit; every other row, in practice code 2 since the
            // query filters to 2 and 6, goes to the debit total. Each row fills one side of the
            // participant's single Reg1600 entry; the other side starts at zero until filled.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
            }
        }
        return aux;
    }

    /**
     * Distinct applies to the whole selected tuple, so a person who paid many times in the period
     * yields one Reg150 as long as the address and complement columns match across rows. The inner
     * joins drop payments that have no payment form or person.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" "
                + "select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, "
                + " p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + "from PagamentoCupomFiscal pag "
                + "inner join pag.formasPagCupomFiscal f "
                + "inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and pag.cupom.empresa  = :empresa"
                + " and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();

        // Each distinct row maps field by field onto a new Reg150; no lookup or merging happens
        // here.
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();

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

    //BLOCO 1900
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        // Adds one Reg1900 per sub-apportionment of every apuração returned, in the order
        // returned; an apuração with no sub-apportionments adds nothing.
        Bloco1 bloco1 = new Bloco1();
        //usa a mesma consulta de apuracoes do bloco E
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
     * Each Reg1900 gets exactly one Reg1910 covering the whole requested period, which in turn
     * holds exactly one Reg1920.
     */
    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        r.getRegistros1910().add(getBloco1910(s, dataIn, dataFim));
        return r;
    }

    //converte o indicador da subapuracao (1 a 6) no indicador do registro 1900 (3 a 8)
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
        if (s.getIndicadorSubApuracao().equals((short) 1)) {
            return 3;
        } else if (s.getIndicadorSubApuracao().equals((short) 2)) {
            return 4;
        } else if (s.getIndicadorSubApuracao().equals((short) 3)) {
            return 5;
        } else if (s.getIndicadorSubApuracao().equals((short) 4)) {
            return 6;
        } else if (s.getIndicadorSubApuracao().equals((short) 5)) {
            return 7;
        } else if (s.getIndicadorSubApuracao().equals((short) 6)) {
            return 8;
        }
        // Any value outside 1 to 6 reaches here and leaves the Reg1900 indicator null; a null
        // source indicator throws at the first equals call instead.
        return null;
    }

    /**
     * The period bounds are copied exactly as the caller passed them, not taken from the
     * sub-apportionment.
     */
    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.getRegistros1920().add(getBloco1920(s));
        return r;
    }

    /**
     * Totals are copied one-to-one from the sub-apportionment with no calculation; adjustments and
     * obligations become the child lists.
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
     * Produces one Reg1921 per adjustment in list order, and an empty list when there are none.
     * Each adjustment needs a non-null tipoAjusteApIcms because its codigo is read directly.
     */
    private List<Reg1921> getBloco1921(List<AjustesSubApuracaoICMS> ajustes) {
        List<Reg1921> lista = new ArrayList<Reg1921>();
        for (AjustesSubApuracaoICMS a : ajustes) {
            Reg1921 r = new Reg1921();
            r.setCodAjuste(a.getTipoAjusteApIcms().getCodigo());
            r.setDescricao(a.getDescricaoCompl());
            r.setValor(a.getValorAjuste());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Produces one Reg1926 per obligation in list order. Each obligation needs a non-null
     * obriIcmsRecolher for its code.
     */
    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<Reg1926>();
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            // The three process fields are set only when a processoFiscal is linked; otherwise
            // they stay unset on the new Reg1926.
            if (o.getProcessoFiscal() != null) {
                r.setNumeroProcesso(o.getProcessoFiscal().getNrProcesso());
                // A linked process must also carry a tipoProcesso, since its codigo is read
                // without a check.
                r.setIndicadorProcesso(o.getProcessoFiscal().getTipoProcesso().getCodigo());
                r.setDescricaoProcesso(o.getProcessoFiscal().getDescricao());
            }
            r.setPeriodo(o.getPeriodo());
            r.setDescricaoComplementar(o.getDescricaoComplementar());
            lista.add(r);
        }
        return lista;
    }

}
