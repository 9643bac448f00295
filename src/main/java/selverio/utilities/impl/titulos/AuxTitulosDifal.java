/*
 * Builds the DIFAL guide title for an own invoice. It sums each item's destination share of ICMS
 * from the fiscal book. When that sum is positive, it creates one payable title for the person
 * configured in the state DIFAL options, due on the configured day of the month after emission.
 * That title carries one realized managerial debit entry. Each generated title is linked to the
 * payment info and appended to its title list.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisDifal;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

class AuxTitulosDifal {

    void calcularTitulosDifal(InfPagamentoNfPropria infPagamento, NotaFiscalPropria vo, Double valorTotalNota, OpcoesFinanceiras op, OpcoesContabeis cont, OpcoesContabeisDifal difalUF) throws ExceptionGeracaoTitulos {
        List<Titulo> retidos = new ArrayList<>();
        vo.getSerie();
        vo.getNumeroNota();
        Short nrParcela;

        Double vrIcmsDifal = 0.0;

        // Each item's fiscal book value is unboxed into the sum, so it must not be null. For
        // example, items with 10.0 and 5.5 give one title of 15.5.
        for (ItemNotaFiscalPropria in : vo.getItensNotaPropria()) {
            vrIcmsDifal += in.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
        }
        Date date = getDataTitulo(difalUF.getDiaDifal(), vo.getDataEmissaoNota());
        nrParcela = (short) 1;
        // A sum of zero or less creates no title and leaves the payment info's list unchanged.
        if (vrIcmsDifal > 0) {
            retidos.add(getTituloDifal(difalUF.getPessoa(),
                    difalUF.getPlanoConta(),
                    difalUF.getPlanoGerencial(),
                    vo, "Guia referente ao Difal, pessoa: " + difalUF.getPessoa().getNome() + "data venc.: " + ToolDate.dateToStr(date), vrIcmsDifal, date, nrParcela, op, (short) 0));
        }

        // The back-reference is set before the titles are added, so every title in the list points
        // to this payment info.
        for (Titulo t : retidos) {
            t.setInfPagamentoNfPropria(infPagamento);
        }

        infPagamento.getTitulos().addAll(retidos);
    }

    private static Titulo getTituloDifal(Pessoa p, PlanoConta pc, PlanoContaGerencial pcGer, NotaFiscalPropria vo, String obs, Double valor, Date dataTitulo, Short num, OpcoesFinanceiras op, Short tipoTitulo) {

        // A null due date falls back to the current moment.
        dataTitulo = dataTitulo != null ? dataTitulo : new Date();

        Titulo t = new Titulo();
        t.setCarteiraCobranca(op.getCarteiraCobranca());
        t.setDataCadastro(new Date());
        // Emission and competence follow the invoice's emission date, while the due date follows
        // the computed DIFAL date.
        t.setDataEmissao(vo.getDataEmissaoNota());
        t.setDataCompetencia(vo.getDataEmissaoNota());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataVencimento(dataTitulo);
        t.setDataVencimentoBase(dataTitulo);
        t.setNaoCompoeFluxo((short) 0);
        t.setNumParcTituloEstnota((short) 1);
        t.setObservacao(obs);
        t.setPagRec(tipoTitulo);
        t.setPercJurosMes(0.0);
        t.setPessoa(p);
        // The invoice's client classification is used when present; otherwise the default from the
        // financial options applies.
        if (vo.getClassificacaoCliente() != null) {
            t.setClassificacaoPessoa(vo.getClassificacaoCliente());
        } else {
            t.setClassificacaoPessoa(op.getClassificacaoClientes());
        }
        // This later call overwrites the installment number set a few lines above, so num is the
        // value that remains.
        t.setNumParcTituloEstnota(num);
        t.setPlanoConta(pc);
        t.setProvisao((short) 1);
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setValor(valor);
        t.setVrAbatimento(0.0);
        t.setVrDescontoCondicional(0.0);
        t.setVrIofPago(0.0);
        t.setVrJurosDia(0.0);

        // The entry is a realized, competence-type debit on the managerial plan for the full
        // value, with both of its dates on the due date.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null, dataTitulo, dataTitulo,
                EnumLancamentoCTBGerencial.DEBITO.getValue(),
                t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(),
                obs, pcGer, EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                null, valor, null);

        List aux = new ArrayList<>();
        aux.add(l);

        // The title's entry list is replaced with a new single-entry list instead of being
        // appended to.
        t.setLancCtbGerencial(aux);
        return t;
    }

    /**
     * With a positive day, the date moves one month forward and then that day of the month is set.
     * For example, emission on the 20th with day 10 gives the 10th of the next month.
     * GregorianCalendar is lenient by default, so day 31 in a 30-day month rolls into the
     * following month. A null or zero day returns the emission date unchanged.
     */
    private static Date getDataTitulo(Short dia, Date data) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        if (dia != null && dia > 0) {
            g.add(Calendar.MONTH, 1);
            g.set(Calendar.DATE, dia);
        }
        return g.getTime();
    }
}
