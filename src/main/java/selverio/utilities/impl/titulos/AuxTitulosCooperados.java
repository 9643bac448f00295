/*
 * Creates financial titles for the cooperative taxes recorded on an own invoice (INSS not
 * withheld, RAT, Senar and the animal health fee) and appends them to the titles of the first
 * payment entry. calcularTitulosImpostosCooperados numbers the new titles after the highest
 * installment already present and reads the per-tax accounting options for account, management
 * account, due day and payee. getTituloCooperado then builds each title with one debit management
 * entry and its own payment info. getDataTitulo derives due dates, and getPagRec sets the
 * direction from the invoice's operation nature. A positive tax whose options lack either account
 * aborts with ExceptionGeracaoTitulos, and no title is added.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisImpostosRetidos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorservice.components.opcoes.CompOpcoesContabeis;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AuxTitulosCooperados {

    public void calcularTitulosImpostosCooperados(List<InfPagamentoNfPropria> infPagamento, NotaFiscalPropria vo, Double valorTotalNota, OpcoesFinanceiras op, OpcoesContabeis cont) throws ExceptionGeracaoTitulos {
        // Collects the new tax titles; they reach infPagamento only at the very end, so an
        // exception thrown for any tax leaves the payment entries unchanged.
        List ret = new ArrayList();

        String serie = vo.getSerie();
        Integer nrNota = vo.getNumeroNota();

        double vrInssNaoRetido = 0;
        double vrRAT = 0;
        double vrSenar = 0;
        double vrTaxaSanidadeAnimal = 0;

        Date date;

        Date dataTitulo = null;
        Pessoa pessoaTitulo = null;

        // Only taxes with a value above zero produce a title; zero or negative values are skipped
        // without reading their options.
        vrInssNaoRetido = vo.getValoresNfPropria().getValorInssNaoRetido();
        vrRAT = vo.getValoresNfPropria().getValorRAT();
        vrSenar = vo.getValoresNfPropria().getValorSenar();
        vrTaxaSanidadeAnimal = vo.getValoresNfPropria().getValorTaxaSanidadeAnimal();
        // Base date for due-day calculation; a tax without a configured due day falls back to the
        // emission date directly.
        date = vo.getDataEmissaoNota();
        String meio = "";
        String end = "Para isto informe os dados necessarios no recurso Empresa Contabilidade.";
        String start = "O mentor pode criar t\u00edtulos a pagar para os impostos retidos. ";
        // Starts at 1 and is raised to the largest existing installment number. For example,
        // installments 1, 2 and 3 leave it at 3, so with INSS and Senar positive, INSS gets 4 and
        // Senar gets 5.
        Short numTitulo = 1;
        // The tax titles are built once, after scanning the installments of every payment entry.
        for (InfPagamentoNfPropria i : infPagamento) {
            for (Object o : i.getTitulos()) {
                Titulo t = (Titulo) o;
                if (t.getNumParcTituloEstnota() > numTitulo) {
                    numTitulo = t.getNumParcTituloEstnota();
                }
            }
        }
        // With no payment entries there is nowhere to append the titles, and the get(0) at the end
        // would fail, so the method returns without building anything.
        if (infPagamento.isEmpty()) {
            return;
        }
            // The same steps repeat for each of the four taxes in a fixed order (INSS, RAT, Senar,
            // animal health fee), which also fixes their installment numbers.
            if (vrInssNaoRetido > 0) {
                OpcoesContabeisImpostosRetidos inss = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.INSS);
                if (inss.getPlanoContaImpostoRetido() != null && inss.getPlanoContaGerencialImpostoRetido() != null) {
                    // The number is incremented only once the accounts are confirmed, so numbering
                    // stays consecutive across the taxes that actually get a title.
                    numTitulo++;
                    if (inss.getDiaVencimentoImpostoRetido() != null && inss.getDiaVencimentoImpostoRetido() > 0) {
                        dataTitulo = getDataTitulo(inss.getDiaVencimentoImpostoRetido(), date);
                    } else {
                        dataTitulo = vo.getDataEmissaoNota();
                    }
                    if (inss.getPessoaImpostoRetido() != null) {
                        pessoaTitulo = inss.getPessoaImpostoRetido();
                    } else {
                        // With no payee configured for the tax, the title goes to the person of
                        // the invoice's billing client.
                        pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                    }
                    ret.add(getTituloCooperado(pessoaTitulo, inss.getPlanoContaImpostoRetido(), inss.getPlanoContaGerencialImpostoRetido(), vo, "INSS de cooperado para a nota propria " + serie + " - " + nrNota + ", pessoa: " + pessoaTitulo.getNome(), vrInssNaoRetido, dataTitulo, numTitulo, op));
                } else {
                    meio = "Imposto INSS. ";
                    // The message joins the shared opening, the tax name and the shared closing
                    // text, and generation stops at the first misconfigured tax.
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
            }
            if (vrRAT > 0) {
                OpcoesContabeisImpostosRetidos rat = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.RAT);
                if (rat.getPlanoContaImpostoRetido() != null && rat.getPlanoContaGerencialImpostoRetido() != null) {
                    numTitulo++;
                    if (rat.getDiaVencimentoImpostoRetido() != null && rat.getDiaVencimentoImpostoRetido() > 0) {
                        dataTitulo = getDataTitulo(rat.getDiaVencimentoImpostoRetido(), date);
                    } else {
                        dataTitulo = vo.getDataEmissaoNota();
                    }
                    if (rat.getPessoaImpostoRetido() != null) {
                        pessoaTitulo = rat.getPessoaImpostoRetido();
                    } else {
                        pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                    }
                    ret.add(getTituloCooperado(pessoaTitulo, rat.getPlanoContaImpostoRetido(), rat.getPlanoContaGerencialImpostoRetido(), vo, "RAT de cooperado para a nota propria " + serie + " - " + nrNota + ", pessoa: " + pessoaTitulo.getNome(), vrRAT, dataTitulo, numTitulo, op));
                } else {
                    meio = "Imposto RAT. ";
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
            }
            if (vrSenar > 0) {
                OpcoesContabeisImpostosRetidos senar = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.SENAR);
                if (senar.getPlanoContaImpostoRetido() != null && senar.getPlanoContaGerencialImpostoRetido() != null) {
                    numTitulo++;
                    if (senar.getDiaVencimentoImpostoRetido() != null && senar.getDiaVencimentoImpostoRetido() > 0) {
                        dataTitulo = getDataTitulo(senar.getDiaVencimentoImpostoRetido(), date);
                    } else {
                        dataTitulo = vo.getDataEmissaoNota();
                    }
                    if (senar.getPessoaImpostoRetido() != null) {
                        pessoaTitulo = senar.getPessoaImpostoRetido();
                    } else {
                        pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                    }
                    ret.add(getTituloCooperado(pessoaTitulo, senar.getPlanoContaImpostoRetido(), senar.getPlanoContaGerencialImpostoRetido(), vo, "Senar de cooperado para a nota propria " + serie + " - " + nrNota + ", pessoa: " + pessoaTitulo.getNome(), vrSenar, dataTitulo, numTitulo, op));
                } else {
                    meio = "Imposto Senar. ";
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
            }
            if (vrTaxaSanidadeAnimal > 0) {
                OpcoesContabeisImpostosRetidos taxaSanAnimal = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.TAXA_SANIDADE_ANIMAL);
                if (taxaSanAnimal.getPlanoContaImpostoRetido() != null && taxaSanAnimal.getPlanoContaGerencialImpostoRetido() != null) {
                    numTitulo++;
                    if (taxaSanAnimal.getDiaVencimentoImpostoRetido() != null && taxaSanAnimal.getDiaVencimentoImpostoRetido() > 0) {
                        dataTitulo = getDataTitulo(taxaSanAnimal.getDiaVencimentoImpostoRetido(), date);
                    } else {
                        dataTitulo = vo.getDataEmissaoNota();
                    }
                    if (taxaSanAnimal.getPessoaImpostoRetido() != null) {
                        pessoaTitulo = taxaSanAnimal.getPessoaImpostoRetido();
                    } else {
                        pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                    }
                    ret.add(getTituloCooperado(pessoaTitulo, taxaSanAnimal.getPlanoContaImpostoRetido(), taxaSanAnimal.getPlanoContaGerencialImpostoRetido(), vo, "Taxa de Sanidade Animal (IMA) de cooperado para a nota propria " + serie + " - " + nrNota + ", pessoa: " + pessoaTitulo.getNome(), vrTaxaSanidadeAnimal, dataTitulo, numTitulo, op));
                } else {
                    meio = "Imposto Taxa Sanidade Animal. ";
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
            }
            // Adds the tax titles to the first payment entry.
            infPagamento.get(0).getTitulos().addAll(ret);
    }

    private static Titulo getTituloCooperado(Pessoa p, PlanoConta pc, PlanoContaGerencial pcGer, NotaFiscalPropria nota, String obs, Double valor, Date dataTitulo, Short num, OpcoesFinanceiras op) {
        // A null due date becomes the current moment, so the title and its management entry always
        // get a date.
        dataTitulo = (dataTitulo != null) ? dataTitulo : new Date();
        Titulo t = new Titulo();
        t.setDataCadastro(new Date());
        NotaFiscalPropria vo = nota;
        t.setDataEmissao(vo.getDataEmissaoNota());
        t.setDataCompetencia(vo.getDataEntradaSaida());
        // Both the competence and entry/exit dates come from the invoice's entry/exit date, while
        // emission follows the invoice's emission date.
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataVencimento(dataTitulo);
        t.setDataVencimentoBase(dataTitulo);
        t.setNaoCompoeFluxo((short) 0);
        t.setObservacao(obs);
        // The direction depends only on the invoice's operation nature, not on the tax, so all tax
        // titles of one invoice share it.
        t.setPagRec(getPagRec(nota));
        t.setPercJurosMes(0.0);
        t.setPessoa(p);
        // The invoice's client classification is preferred, and the financial options' default is
        // used only when the invoice has none.
        if (nota.getClassificacaoCliente() != null) {
            t.setClassificacaoPessoa(nota.getClassificacaoCliente());
        } else {
            t.setClassificacaoPessoa(op.getClassificacaoClientes());
        }
        t.setNumParcTituloEstnota(num);
        t.setPlanoConta(pc);
        // The title is created as a provision, and the same flag is passed on to its management
        // entry below.
        t.setProvisao((short) 1);
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setValor(valor);
        t.setVrAbatimento(0.0);
        t.setVrDescontoCondicional(0.0);
        t.setVrIofPago(0.0);

        // Interest is filled in only for direction 1. Daily interest is the monthly rate spread
        // over 30 days: a value of 300.0 at 2% gives 300 × 0.02 / 30 = 0.2. For direction 0,
        // percJurosMes stays 0.0 from the earlier setter and vrJurosDia is not set.
        if (getPagRec(nota) == 1) {
            if (op.getPercJurosMes() != null && op.getPercJurosMes() > 0) {
                t.setPercJurosMes(op.getPercJurosMes());
                t.setVrJurosDia((t.getValor() * (t.getPercJurosMes() / 100)) / 30);
            } else {
                t.setPercJurosMes(0.0);
                t.setVrJurosDia(0.0);
            }
        }

        // The collection portfolio is chosen from the financial options according to the title's
        // direction.
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
        // Exactly one debit entry, on a competence basis, is created for the full value, using the
        // due date for both of its dates and the tax's management account.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, dataTitulo, dataTitulo, EnumLancamentoCTBGerencial.DEBITO.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(), obs, pcGer, t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, valor, null);
        List aux = new ArrayList();
        aux.add(l);
        t.setLancCtbGerencial(aux);

        // Each tax title gets its own payment info for its value, tied to the invoice and using
        // the options' payment method.
        InfPagamentoNfPropria i = new InfPagamentoNfPropria();
        i.setMeioPagamento(op.getMeioPagamento());
        i.setValor(valor);
        i.setNotaFiscalPropria(nota);

        // The NFe payment type is copied only when a payment method is configured; otherwise it is
        // left unset.
        if (i.getMeioPagamento() != null) {
            i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
        }

        t.setInfPagamentoNfPropria(i);
        t.setMeioPagamento(op.getMeioPagamento());
        return t;
    }

    // due date falls on the given day of the month following the base date
    private static Date getDataTitulo(Short dia, Date data) {
        // The calendar keeps the base time of day. With a due day, one month is added and the day
        // is then set; a base of Jan 31 with day 10 gives Feb 10. GregorianCalendar is lenient by
        // default, so day 31 from a base of Jan 15 rolls past the end of February into March.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        if (dia != null && dia > 0) {
            g.add(GregorianCalendar.MONTH, 1);
            g.set(GregorianCalendar.DAY_OF_MONTH, dia);
        }
        return g.getTime();
    }

    /**
     * A natureza with entradaSaida equal to 1 maps to 0, and every other value maps to 1.
     */
    private static Short getPagRec(NotaFiscalPropria nota) {
        if (nota.getNaturezaOperacao().getEntradaSaida() == 1) {
            return (short) 0;
        } else {
            return (short) 1;
        }
    }
}
