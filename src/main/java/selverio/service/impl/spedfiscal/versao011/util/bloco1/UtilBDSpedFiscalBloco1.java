/*
 * Reads a company's fiscal data for a date range and turns it into the record objects of a Bloco1.
 * The getReg1600 method runs two HQL queries over coupon card payments: one for per-participant
 * debit and credit totals, one for the participant records (Reg150) those totals refer to. The
 * getReg1900 method reuses the ICMS apurações loaded by UtilBDSpedFiscalBlocoE and maps each
 * sub-apuração into a Reg1900, Reg1910, Reg1920 tree with Reg1921 and Reg1926 children. The class
 * holds no fields, and each query takes its session from the CoreBdUtil singleton.
 */
package selverio.service.impl.spedfiscal.versao011.util.bloco1;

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
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao011.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1 {

    /**
     * Returns a new Bloco1 holding the Reg1600 totals and their participants. The two lists come
     * from separate queries with the same period, company and card-type filters, so each
     * idParticipante in the totals should have a matching Reg150.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * Sums card payments per person and card type, then folds the rows into one Reg1600 per
     * person. The returned list is ordered by the first row seen for each person, and the HashMap
     * is used only for lookup.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // The between filter includes both dataIn and dataFim, and the group by makes a row for
        // each pair of person and payment type.
        Query q = s.createQuery("select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
                + " sum(p.valor) as VALOR,"
                + " p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO"
                + " from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and"
                + " p.cupom.empresa  = :empresa and"
                + " (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Only payment-type codes 2 and 6 are selected; the code treats 6 as credit and any other
        // returned code as debit.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // Each row becomes a map keyed by the select aliases, so the keys read below must match
        // the uppercase aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        List<Reg1600> aux = new ArrayList();
        HashMap<Long, Reg1600> porParticipante = new HashMap<>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            // A person with both card types yields two rows. For example, rows (7, 100.0, 2) and
            // (7, 50.0, 6) give one Reg1600 for person 7 with debit 100.0 and credit 50.0.
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Reg1600 r = porParticipante.get(idPessoa);
            if (r == null) {
                r = new Reg1600();
                r.setIdParticipante(idPessoa);
                r.setTotalCredito(0.0);
                r.setTotalDebito(0.0);
                porParticipante.put(idPessoa, r);
                aux.add(r);
            }
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Each row comes from the group by person and card type; the rows of a person paid by
            // both debit and credit are merged into one Reg1600 entry, a side without a row staying
            // at 0.0 rather than null.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
            }
        }
        return aux;
    }

    /**
     * Loads one Reg150 per distinct participant who paid by card in the period, with name,
     * address, tax ids and IBGE codes.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The distinct applies to the whole row of selected columns, and the inner joins drop
        // payments that have no form of payment or no person.
        Query q = s.createQuery("select distinct "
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
                + " p.endereco.cidade.codIbge as codCidade"
                + " from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f "
                + " inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and"
                + " pag.cupom.empresa  = :empresa and"
                + " (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // The map keys are the lowercase aliases of this query, unlike the uppercase ones used for
        // the totals.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        List<Reg150> toRet = new ArrayList<Reg150>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));

            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The cpf field is filled from the same cnpj column as the cnpj field.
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

//REGISTRO 1900 ---- INÍCIO  ---------------------------------------------------------------------------------------------------
    public Bloco1 getReg1900(Date dataIn, Date dataFim, Empresa emp) {
        // Adds one Reg1900 for each sub-apuração of each apuração returned for the period and
        // company, across all of them in iteration order.
        Bloco1 bloco1 = new Bloco1();
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, emp);
        for (Object o : apuracoesIcms) {
            // getApuracoesIcms returns a raw list, so each element is cast to ApuracaoICMS here.
            ApuracaoICMS ap = (ApuracaoICMS) o;
            for (SubApuracaoICMS s : ap.getSubApuracao()) {
                bloco1.getReg1900().add(getBloco1900(s, dataIn, dataFim));
            }
        }
        return bloco1;
    }

    /**
     * Builds a Reg1900 with exactly one Reg1910, which covers the whole requested period rather
     * than any period of its own.
     */
    private Reg1900 getBloco1900(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1900 r = new Reg1900();
        r.setIndicadorApuracao(getIndicadorSubApuracao(s));
        r.setDescricaoComplementar(s.getDescricao());
        r.getRegistros1910().add(getBloco1910(s, dataIn, dataFim));
        return r;
    }

    /**
     * Maps the stored sub-apuração indicator 1 to 6 onto 3 to 8 by adding two, so stored 4 gives
     * 6. Any other value, including 0 or 7, returns null.
     */
    private Short getIndicadorSubApuracao(SubApuracaoICMS s) {
        if (s.getIndicadorSubApuracao().equals((short) 1)) {
            return 3;
        }
        if (s.getIndicadorSubApuracao().equals((short) 2)) {
            return 4;
        }
        if (s.getIndicadorSubApuracao().equals((short) 3)) {
            return 5;
        }
        if (s.getIndicadorSubApuracao().equals((short) 4)) {
            return 6;
        }
        if (s.getIndicadorSubApuracao().equals((short) 5)) {
            return 7;
        }
        if (s.getIndicadorSubApuracao().equals((short) 6)) {
            return 8;
        }
        return null;
    }

    /**
     * The single Reg1910 gets the caller's dates and one Reg1920 built from the same sub-apuração.
     */
    private Reg1910 getBloco1910(SubApuracaoICMS s, Date dataIn, Date dataFim) {
        Reg1910 r = new Reg1910();
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.getRegistros1920().add(this.getBloco1920(s));
        return r;
    }

    /**
     * Copies the twelve stored totals of the sub-apuração as they are, with no recomputation, then
     * attaches its adjustments and obligations.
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
     * Produces one Reg1921 per adjustment in list order. An empty list gives an empty result, and
     * each adjustment must have a type, since its code is read.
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
     * Produces one Reg1926 per obligation in list order, each carrying the obligation code,
     * revenue code, due date, value, period and description.
     */
    private List<Reg1926> getBloco1926(List<ObrigSubApuracaoIcms> obrigacoes) {
        List<Reg1926> lista = new ArrayList<Reg1926>();
        for (ObrigSubApuracaoIcms o : obrigacoes) {
            Reg1926 r = new Reg1926();
            r.setCodObrigacaoRecolher(o.getObriIcmsRecolher().getCodigo());
            r.setCodigoReceita(o.getCodigoRecolhimento());
            r.setDataVencimento(o.getDataVencimento());
            r.setValor(o.getValor());
            // The three process fields are filled only when the obligation has a processo fiscal.
            // Otherwise they stay at whatever Reg1926 starts with.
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

//REGISTRO 1900 ---- FINAL  ---------------------------------------------------------------------------------------------------
}
