/*
 * Turns the withheld taxes on a fiscal note's items into separate financial titles and shrinks the
 * note's own payment installments to match. For a third-party note, calcularTitulosRetidos sums
 * thirteen tax amounts over the items and cuts every existing installment by the share those taxes
 * form of the note total. Then, depending on the accounting options, gerarTitulosRetidos builds
 * one title per tax and appends them to the same payment info. In REINF mode, PIS, COFINS, CSLL
 * and Lei 10833 get no title of their own; gerarImpostosTituloPisCofins records them instead as
 * TituloPisCofins rows spread over the supplier's installments. The own-note overload follows the
 * same steps, but a title can fall back to the note's client when no tax person is configured.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.geracaotitulosimpostosretidos.EnumConstGeracaoTitulosImpostosRetidos;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.InfPagamentoNfTerceiros;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisImpostosRetidos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloPisCofins;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorservice.components.opcoes.CompOpcoesContabeis;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Package-private helper with no fields; every call works only on the note, payment info and
 * option objects passed in, so it can be shared between calls.
 */
class AuxTitulosRetidos {

    /**
     * Third-party note entry point. It sums the taxes, reduces installments, generates tax titles
     * if configured, attaches them, and in REINF mode adds the PIS/COFINS detail. This order
     * matters: the reduction runs on the installments alone, before retained titles are appended,
     * and the REINF split later counts the list with them included.
     */
    void calcularTitulosRetidos(InfPagamentoNfTerceiros infPagamento, NotaFiscalTerceiros vo, Double valorTotalNota,
                                OpcoesFinanceiras op, EmpresaContabilidade cont, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos {

        // Collects the titles built by gerarTitulosRetidos; they are only linked and added to
        // infPagamento after generation returns, so a thrown configuration error leaves
        // infPagamento's title list without any of them.
        List<Titulo> retidos = new ArrayList<>();
        //verifica se tem imposto sobre nota para inserir em titulo
        double vrIss = 0.0, vrInss = 0.0, vrIrrf = 0.0, vrLei10833 = 0.0, vrFunrural = 0.0, vrOutros = 0.0, vrPis = 0.0,
                vrCofins = 0.0, vrContSocial = 0.0, vrSestSenat = 0.0, vrRat = 0.0, vrSenar = 0.0, vrTaxaSanidadeAnimal = 0.0;
        // Each tax is read from the item's fiscal-book record and summed across all items; an item
        // with a null book record or null value would fail here.
        for (ItemNotaTerceiros in : vo.getItemNotaTerceiros()) {
            // ISS counts only for items whose ISS-retained flag equals 1; every other tax is
            // summed unconditionally, so a zero value simply adds nothing.
            if (ToolMethods.isEquals(in.getIssRetido(), (short) 1)) {
                vrIss += in.getItemNotaLivroFiscal().getVrIss();
            }

            vrInss += in.getItemNotaLivroFiscal().getVrInss();
            vrIrrf += in.getItemNotaLivroFiscal().getVrIrrf();
            vrLei10833 += in.getItemNotaLivroFiscal().getVrLei10833();
            vrFunrural += in.getItemNotaLivroFiscal().getVrFunrural();
            vrOutros += in.getItemNotaLivroFiscal().getVrOutros();
            // The PIS and COFINS totals come from the ST fields of the book record, not from
            // separate retained-value fields.
            vrPis += in.getItemNotaLivroFiscal().getVrPisSt();
            vrCofins += in.getItemNotaLivroFiscal().getVrCofinsSt();
            vrContSocial += in.getItemNotaLivroFiscal().getVrContSoc();
            vrSestSenat += in.getItemNotaLivroFiscal().getValorSestSenat();
            vrRat += in.getItemNotaLivroFiscal().getValorRat();
            vrSenar += in.getItemNotaLivroFiscal().getValorSenar();
            vrTaxaSanidadeAnimal += in.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal();
        }

        // Total withheld across all thirteen taxes, used only to decide whether and by how much
        // installments shrink; generation below uses the individual sums.
        Double valorTotal = vrCofins
                + vrContSocial
                + vrFunrural
                + vrInss
                + vrSestSenat
                + vrIrrf
                + vrIss
                + vrLei10833
                + vrOutros
                + vrPis
                + vrRat
                + vrSenar
                + vrTaxaSanidadeAnimal;

        // With no withholding the installments keep their values. Otherwise each is reduced by the
        // same proportion, e.g. taxes 150 on a note of 1000 give perc 0.15, so installments of 600
        // and 400 become 510 and 340, summing to 850.
        if (valorTotal > 0.0) {
            //percentual de imposto sobre o valor da nota, diminuir este percentual do total
            Double perc = valorTotal / valorTotalNota;
            // Runs over the installments present on entry; retained titles are not yet in the
            // list, so they are never reduced themselves.
            for (Titulo t : infPagamento.getTitulos()) {
                t.setValor(t.getValor() - (t.getValor() * perc));
            }
        }

        // Both the fiscal-documents mode and the REINF mode create titles; any other option value
        // skips generation, yet the installment reduction above has already happened.
        if ((ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
             EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_DOCUMENTOS_FISCAIS.getValue()) )
         || (ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
             EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue()) )) {
            gerarTitulosRetidos(infPagamento, vo, valorTotalNota, op, cont, opcoesContabeis, retidos,
                    vrIss, vrInss, vrIrrf, vrLei10833, vrFunrural, vrOutros, vrPis, vrCofins, vrContSocial, vrSestSenat, vrRat, vrSenar, vrTaxaSanidadeAnimal);
        }

        // Back-links each retained title to this payment info before it joins the title list.
        for (Titulo t : retidos) {
            t.setInfPagamentoNfTerceiros(infPagamento);
        }
        infPagamento.getTitulos().addAll(retidos);

        // Only in REINF mode is the PIS/COFINS/CSLL/Lei 10833 detail attached, covering the taxes
        // that generation skipped in that mode.
        if(ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())){
            gerarImpostosTituloPisCofins(vo, infPagamento);
        }
    }

    /**
     * Appends to retidos one title per tax whose summed value is positive, in a fixed order that
     * also fixes their installment numbers. For each such tax, the configuration must provide a
     * person, an account and a managerial account. If any is missing, it throws with a message
     * naming the tax, and titles added earlier in this call stay in retidos.
     */
    void gerarTitulosRetidos(InfPagamentoNfTerceiros infPagamento, NotaFiscalTerceiros vo, Double valorTotalNota,
                             OpcoesFinanceiras op, EmpresaContabilidade cont, OpcoesContabeis opcoesContabeis,
                             List<Titulo> retidos, double vrIss, double vrInss, double vrIrrf, double vrLei10833,
                             double vrFunrural, double vrOutros, double vrPis, double vrCofins,
                             double vrContSocial, double vrSestSenat, double vrRat, double vrSenar,
                             double vrTaxaSanidadeAnimal) throws ExceptionGeracaoTitulos {

        Date date = null;
        // The base date for due dates is the entry date when the company's title-generation option
        // equals 0, and the issue date for any other value.
        if (cont.getOpcaoGerarTitulos().equals((short) 0)) {
            date = vo.getDataEntrada();
        } else {
            date = vo.getDataEmissao();
        }
        String serie = vo.getSerie();
        Integer nrNota = vo.getNumeroNota();
        String meio = "";
        // The error text is built as start + tax-specific meio + end; only meio changes between
        // taxes.
        String end = "Para isto configure esta opção em Opcoes Contabeis.";
        String start = "O mentor pode criar títulos a pagar para os impostos retidos. ";

        Date dataTitulo = null;
        // Retained titles continue the installment numbering: the counter is raised to the highest
        // existing installment number, then increased once before each new title, so with existing
        // installments 1 to 3 the retained ones get 4, 5 and so on. With no installments they
        // start at 2.
        Short numTitulo = 1;
        for (Titulo t : infPagamento.getTitulos()) {
            if (t.getNumParcTituloEstnota() > numTitulo) {
                numTitulo = t.getNumParcTituloEstnota();
            }
        }

        // ISS block, the pattern every later block repeats: fetch that tax's configuration, check
        // it is complete, bump the counter, compute the due date from the configured day, and
        // build the title with a description naming the note and the person.
        if (vrIss > 0.0) {
            OpcoesContabeisImpostosRetidos iss = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.ISS);
            // For third-party notes, the tax person is mandatory, unlike the own-note variant
            // where it has a fallback.
            if (iss.getPessoaImpostoRetido() == null ||
                    iss.getPlanoContaImpostoRetido() == null || iss.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto ISS. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            // dataTitulo is recomputed per tax because each tax has its own configured due day.
            dataTitulo = getDataTitulo(iss.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(iss.getPessoaImpostoRetido(),
                    iss.getPlanoContaImpostoRetido(), iss.getPlanoContaGerencialImpostoRetido(), vo,
                    "ISS retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + iss.getPessoaImpostoRetido().getNome(), vrIss, dataTitulo, numTitulo,
                            op));
        }
        // INSS follows the same pattern; its title uses only the INSS sum.
        if (vrInss > 0.0) {
            OpcoesContabeisImpostosRetidos inss = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.INSS);
            if (inss.getPessoaImpostoRetido() == null ||
                    inss.getPlanoContaImpostoRetido() == null || inss.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto INSS. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(inss.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(inss.getPessoaImpostoRetido(),
                    inss.getPlanoContaImpostoRetido(), inss.getPlanoContaGerencialImpostoRetido(), vo,
                    "INSS retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + inss.getPessoaImpostoRetido().getNome(), vrInss, dataTitulo,
                    numTitulo, op));
        }
        // IRRF, same pattern.
        if (vrIrrf > 0.0) {
            OpcoesContabeisImpostosRetidos irrf = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.IRRF);
            if (irrf.getPessoaImpostoRetido() == null ||
                    irrf.getPlanoContaImpostoRetido() == null || irrf.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto IRRF. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(irrf.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(irrf.getPessoaImpostoRetido(),
                    irrf.getPlanoContaImpostoRetido(), irrf.getPlanoContaGerencialImpostoRetido(), vo,
                    "IRRF retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + irrf.getPessoaImpostoRetido().getNome(), vrIrrf, dataTitulo, numTitulo, op));
        }
        // Lei 10833 gets a title only outside REINF mode; in REINF mode its value is still
        // deducted from installments and later split into TituloPisCofins rows.
        if (vrLei10833 > 0.0) {
            if(!ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                    EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())){
                OpcoesContabeisImpostosRetidos lei10833 = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.LEI_10833);
                if (lei10833.getPessoaImpostoRetido() == null ||
                        lei10833.getPlanoContaImpostoRetido() == null || lei10833.getPlanoContaGerencialImpostoRetido() == null) {
                    meio = "Imposto LEI 10833. ";
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
                numTitulo = (short) (numTitulo + 1);
                dataTitulo = getDataTitulo(lei10833.getDiaVencimentoImpostoRetido(), date);
                retidos.add(getTituloRetido(lei10833.getPessoaImpostoRetido(),
                        lei10833.getPlanoContaImpostoRetido(), lei10833.getPlanoContaGerencialImpostoRetido(), vo,
                        "Lei 10833 retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                                + lei10833.getPessoaImpostoRetido().getNome(), vrLei10833, dataTitulo,
                        numTitulo, op));
            }
        }
        // Other taxes, same pattern, with no REINF exclusion.
        if (vrOutros > 0.0) {
            OpcoesContabeisImpostosRetidos outros = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.OUTROS);
            if (outros.getPessoaImpostoRetido() == null ||
                    outros.getPlanoContaImpostoRetido() == null || outros.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Outros. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(outros.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(outros.getPessoaImpostoRetido(),
                    outros.getPlanoContaImpostoRetido(), outros.getPlanoContaGerencialImpostoRetido(), vo,
                    "Outros impostos retidos para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + outros.getPessoaImpostoRetido().getNome(), vrOutros, dataTitulo, numTitulo,
                    op));
        }
        // PIS, like Lei 10833, is skipped in REINF mode and left to the PIS/COFINS detail.
        if (vrPis > 0.0) {
            if(!ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                    EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())) {
                OpcoesContabeisImpostosRetidos pis = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.PIS);
                if (pis.getPessoaImpostoRetido() == null ||
                        pis.getPlanoContaImpostoRetido() == null || pis.getPlanoContaGerencialImpostoRetido() == null) {
                    meio = "Imposto Pis. ";
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
                numTitulo = (short) (numTitulo + 1);
                dataTitulo = getDataTitulo(pis.getDiaVencimentoImpostoRetido(), date);
                retidos.add(getTituloRetido(pis.getPessoaImpostoRetido(),
                        pis.getPlanoContaImpostoRetido(), pis.getPlanoContaGerencialImpostoRetido(), vo,
                        "Pis retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                                + pis.getPessoaImpostoRetido().getNome(), vrPis, dataTitulo, numTitulo,
                        op));
            }
        }
        // COFINS, also skipped in REINF mode.
        if (vrCofins > 0.0) {
            if(!ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                    EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())) {
                OpcoesContabeisImpostosRetidos cofins = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.COFINS);
                if (cofins.getPessoaImpostoRetido() == null ||
                        cofins.getPlanoContaImpostoRetido() == null || cofins.getPlanoContaGerencialImpostoRetido() == null) {
                    meio = "Imposto Cofins. ";
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
                numTitulo = (short) (numTitulo + 1);
                dataTitulo = getDataTitulo(cofins.getDiaVencimentoImpostoRetido(), date);
                retidos.add(getTituloRetido(cofins.getPessoaImpostoRetido(),
                        cofins.getPlanoContaImpostoRetido(), cofins.getPlanoContaGerencialImpostoRetido(), vo,
                        "Cofins retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                                + cofins.getPessoaImpostoRetido().getNome(), vrCofins, dataTitulo, numTitulo,
                        op));
            }
        }
        // Social contribution (CSLL configuration), also skipped in REINF mode; its description
        // uses a shorter wording than the others.
        if (vrContSocial > 0.0) {
            if(!ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                    EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())) {
                OpcoesContabeisImpostosRetidos csll = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.CSLL);
                if (csll.getPessoaImpostoRetido() == null ||
                        csll.getPlanoContaImpostoRetido() == null || csll.getPlanoContaGerencialImpostoRetido() == null) {
                    meio = "Imposto Contrib. Social. ";
                    throw new ExceptionGeracaoTitulos(start + meio + end);
                }
                numTitulo = (short) (numTitulo + 1);
                dataTitulo = getDataTitulo(csll.getDiaVencimentoImpostoRetido(), date);
                retidos.add(getTituloRetido(csll.getPessoaImpostoRetido(),
                        csll.getPlanoContaImpostoRetido(), csll.getPlanoContaGerencialImpostoRetido(), vo,
                        "Cont. Social retido NF Terc. " + serie + " - " + nrNota + ", pessoa: "
                                + csll.getPessoaImpostoRetido().getNome(), vrContSocial, dataTitulo, numTitulo,
                        op));
            }
        }
        // From here on the comparison is against int 0, which behaves the same as 0.0 for these
        // double sums.
        if (vrFunrural > 0) {
            OpcoesContabeisImpostosRetidos funrural = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.FUNRURAL);
            if (funrural.getPessoaImpostoRetido() == null ||
                    funrural.getPlanoContaImpostoRetido() == null || funrural.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Funrural. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(funrural.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(funrural.getPessoaImpostoRetido(),
                    funrural.getPlanoContaImpostoRetido(), funrural.getPlanoContaGerencialImpostoRetido(), vo,
                    "Funrural retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + funrural.getPessoaImpostoRetido().getNome(), vrFunrural, dataTitulo, numTitulo,
                    op));
        }
        // Sest/Senat, same pattern.
        if (vrSestSenat > 0) {
            OpcoesContabeisImpostosRetidos sestSenat = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.SEST_SENAT);
            if (sestSenat.getPessoaImpostoRetido() == null ||
                    sestSenat.getPlanoContaImpostoRetido() == null || sestSenat.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Sest/Senat. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(sestSenat.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(sestSenat.getPessoaImpostoRetido(),
                    sestSenat.getPlanoContaImpostoRetido(), sestSenat.getPlanoContaGerencialImpostoRetido(), vo,
                    "Sest/Senat retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + sestSenat.getPessoaImpostoRetido().getNome(), vrSestSenat, dataTitulo, numTitulo,
                    op));
        }
        // Senar, same pattern; it is processed before RAT, so it takes the lower installment
        // number when both apply.
        if (vrSenar > 0) {
            OpcoesContabeisImpostosRetidos senar = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.SENAR);
            if (senar.getPessoaImpostoRetido() == null ||
                    senar.getPlanoContaImpostoRetido() == null || senar.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Senar. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(senar.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(senar.getPessoaImpostoRetido(),
                    senar.getPlanoContaImpostoRetido(), senar.getPlanoContaGerencialImpostoRetido(), vo,
                    "Senar retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + senar.getPessoaImpostoRetido().getNome(), vrSenar, dataTitulo, numTitulo,
                    op));
        }
        // RAT, same pattern.
        if (vrRat > 0) {
            OpcoesContabeisImpostosRetidos rat = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.RAT);
            if (rat.getPessoaImpostoRetido() == null ||
                    rat.getPlanoContaImpostoRetido() == null || rat.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto RAT. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(rat.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(rat.getPessoaImpostoRetido(),
                    rat.getPlanoContaImpostoRetido(), rat.getPlanoContaGerencialImpostoRetido(), vo,
                    "Rat retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + rat.getPessoaImpostoRetido().getNome(), vrRat, dataTitulo, numTitulo, op));
        }
        // Animal health fee, the last tax, so it receives the highest installment number when
        // present.
        if (vrTaxaSanidadeAnimal > 0) {
            OpcoesContabeisImpostosRetidos taxaSanAnimal = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.TAXA_SANIDADE_ANIMAL);
            if (taxaSanAnimal.getPessoaImpostoRetido() == null ||
                    taxaSanAnimal.getPlanoContaImpostoRetido() == null || taxaSanAnimal.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Taxa Sanidade Animal. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(taxaSanAnimal.getDiaVencimentoImpostoRetido(), date);
            retidos.add(getTituloRetido(taxaSanAnimal.getPessoaImpostoRetido(),
                    taxaSanAnimal.getPlanoContaImpostoRetido(), taxaSanAnimal.getPlanoContaGerencialImpostoRetido(), vo,
                    "Taxa Sanidade Animal para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + taxaSanAnimal.getPessoaImpostoRetido().getNome(), vrTaxaSanidadeAnimal, dataTitulo, numTitulo, op));
        }
    }

    /**
     * Own-note entry point. It sums and deducts exactly as the third-party overload does, but
     * generates titles only in the fiscal-documents mode. REINF mode here deducts the taxes from
     * installments without creating titles or PIS/COFINS detail, and the linking and adding of
     * titles happens inside gerarTitulosRetidosNFPropria.
     */
    void calcularTitulosRetidos(InfPagamentoNfPropria infPagamento, NotaFiscalPropria vo, Double valorTotalNota,
                                OpcoesFinanceiras op, EmpresaContabilidade cont, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos {

        //verifica se tem imposto sobre nota para inserir em titulo
        double vrIss= 0.0, vrInss= 0.0, vrIrrf= 0.0, vrLei10833= 0.0, vrFunrural= 0.0, vrOutros= 0.0, vrPis= 0.0,
                vrCofins= 0.0, vrContSocial= 0.0, vrSestSenat= 0.0, vrRat= 0.0, vrSenar= 0.0, vrTaxaSanidadeAnimal= 0.0;
        // Same per-item summation as the third-party overload, over the own note's items.
        for (ItemNotaFiscalPropria in : vo.getItensNotaPropria()) {
            if (ToolMethods.isEquals(in.getIssRetido(), (short) 1)) {
                vrIss += in.getItemNotaLivroFiscal().getVrIss();
            }

            vrInss += in.getItemNotaLivroFiscal().getVrInss();
            vrIrrf += in.getItemNotaLivroFiscal().getVrIrrf();
            vrLei10833 += in.getItemNotaLivroFiscal().getVrLei10833();
            vrFunrural += in.getItemNotaLivroFiscal().getVrFunrural();
            vrOutros += in.getItemNotaLivroFiscal().getVrOutros();
            vrPis += in.getItemNotaLivroFiscal().getVrPisSt();
            vrCofins += in.getItemNotaLivroFiscal().getVrCofinsSt();
            vrContSocial += in.getItemNotaLivroFiscal().getVrContSoc();
            vrSestSenat += in.getItemNotaLivroFiscal().getValorSestSenat();
            vrRat += in.getItemNotaLivroFiscal().getValorRat();
            vrSenar += in.getItemNotaLivroFiscal().getValorSenar();
            vrTaxaSanidadeAnimal += in.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal();
        }

        Double valorTotal = vrCofins
                + vrContSocial
                + vrFunrural
                + vrInss
                + vrSestSenat
                + vrIrrf
                + vrIss
                + vrLei10833
                + vrOutros
                + vrPis
                + vrRat
                + vrSenar
                + vrTaxaSanidadeAnimal;

        // Same proportional cut as the third-party overload: each installment loses valorTotal /
        // valorTotalNota of its value.
        if (valorTotal > 0.0) {
            //percentual de imposto sobre o valor da nota, diminuir este percentual do total
            Double perc = valorTotal / valorTotalNota;
            for (Titulo t : infPagamento.getTitulos()) {
                t.setValor(t.getValor() - (t.getValor() * perc));
            }
        }

        // A single mode check; GERAR_TITULO_APURACAO_REINF does not trigger generation for own
        // notes.
        if (ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_DOCUMENTOS_FISCAIS.getValue())) {
            gerarTitulosRetidosNFPropria(vo, infPagamento, vrIss, vrInss, vrIrrf, vrLei10833, vrFunrural, vrOutros, vrPis,
                vrCofins, vrContSocial, vrSestSenat, vrRat, vrSenar, vrTaxaSanidadeAnimal, op, cont, opcoesContabeis);
        }

    }

    /**
     * Builds retained titles for an own note. Unlike the third-party version, no tax is skipped by
     * mode, and a missing tax person is allowed. The title then goes to the note's client with
     * title type 1, while a configured person gives type 0 (payable). The method links and adds
     * the titles to infPagamento itself.
     */
    private void gerarTitulosRetidosNFPropria(NotaFiscalPropria vo, InfPagamentoNfPropria infPagamento, double vrIss,
                                     double vrInss, double vrIrrf, double vrLei10833, double vrFunrural, double vrOutros,
                                     double vrPis, double vrCofins, double vrContSocial, double vrSestSenat, double vrRat,
                                     double vrSenar, double vrTaxaSanidadeAnimal, OpcoesFinanceiras op, EmpresaContabilidade cont,
                                     OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos {

        //criar titulo do imposto
        List<Titulo> retidos = new ArrayList<>();
        //data emissao nota
        Date date = vo.getDataEmissaoNota();
        String serie = vo.getSerie();
        Integer nrNota = vo.getNumeroNota();
        String meio = "";
        // The error message points to a different configuration screen than the third-party one,
        // though the checks read the same OpcoesContabeis tax settings.
        String end = "Para isto configure esta opção no cadastro da Empresa, em Empresa Contabilidade.";
        String start = "O mentor pode criar títulos a pagar para os impostos retidos. ";

        Date dataTitulo = null;
        Short numTitulo = 1;
        // Initial value only; each tax block below reassigns both pessoaTitulo and tipoTitulo, so
        // one tax's choice never leaks into the next.
        Pessoa pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
        Short tipoTitulo = (short) 0; //Pagar

        // Same numbering rule as for third-party notes: continue after the highest existing
        // installment number.
        for (Titulo t : infPagamento.getTitulos()) {
            if (t.getNumParcTituloEstnota() > numTitulo) {
                numTitulo = t.getNumParcTituloEstnota();
            }
        }

        // The due-date base for own notes is always the issue date, with no company option
        // involved.
        if (vrIss > 0.0) {
            OpcoesContabeisImpostosRetidos iss = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.ISS);
            // Only the two accounts are mandatory here; the person is resolved below.
            if (iss.getPlanoContaImpostoRetido() == null || iss.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto ISS. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(iss.getDiaVencimentoImpostoRetido(), date);
            // A configured tax person yields a payable title (type 0) to that person; otherwise
            // the title goes to the note's client with type 1.
            if (iss.getPessoaImpostoRetido() != null) {
                pessoaTitulo = iss.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            // The description text reuses the third-party wording, while the title itself carries
            // the own note's data.
            retidos.add(getTituloRetido(pessoaTitulo, iss.getPlanoContaImpostoRetido(),
                    iss.getPlanoContaGerencialImpostoRetido(), vo,
                    "ISS retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrIss, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // INSS, same person fallback and type choice as ISS.
        if (vrInss > 0.0) {
            OpcoesContabeisImpostosRetidos inss = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.INSS);
            if (inss.getPlanoContaImpostoRetido() == null || inss.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto INSS. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(inss.getDiaVencimentoImpostoRetido(), date);
            if (inss.getPessoaImpostoRetido() != null) {
                pessoaTitulo = inss.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, inss.getPlanoContaImpostoRetido(),
                    inss.getPlanoContaGerencialImpostoRetido(), vo,
                    "INSS retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrInss, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // IRRF, same pattern.
        if (vrIrrf > 0.0) {
            OpcoesContabeisImpostosRetidos irrf = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.IRRF);
            if (irrf.getPlanoContaImpostoRetido() == null || irrf.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto IRRF. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(irrf.getDiaVencimentoImpostoRetido(), date);
            if (irrf.getPessoaImpostoRetido() != null) {
                pessoaTitulo = irrf.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, irrf.getPlanoContaImpostoRetido(),
                    irrf.getPlanoContaGerencialImpostoRetido(), vo,
                    "IRRF retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrIrrf, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // Lei 10833 always gets a title here when positive, since own notes have no REINF
        // exclusion.
        if (vrLei10833 > 0.0) {
            OpcoesContabeisImpostosRetidos lei10833 = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.LEI_10833);
            if (lei10833.getPlanoContaImpostoRetido() == null || lei10833.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto LEI 10833. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(lei10833.getDiaVencimentoImpostoRetido(), date);
            if (lei10833.getPessoaImpostoRetido() != null) {
                pessoaTitulo = lei10833.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, lei10833.getPlanoContaImpostoRetido(),
                    lei10833.getPlanoContaGerencialImpostoRetido(), vo,
                    "Lei 10833 retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrLei10833, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // Other taxes, same pattern.
        if (vrOutros > 0.0) {
            OpcoesContabeisImpostosRetidos outros = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.OUTROS);
            if (outros.getPlanoContaImpostoRetido() == null || outros.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Outros. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(outros.getDiaVencimentoImpostoRetido(), date);
            if (outros.getPessoaImpostoRetido() != null) {
                pessoaTitulo = outros.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, outros.getPlanoContaImpostoRetido(),
                    outros.getPlanoContaGerencialImpostoRetido(), vo,
                    "Outros impostos retidos para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrOutros, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // PIS, generated regardless of mode.
        if (vrPis > 0.0) {
            OpcoesContabeisImpostosRetidos pis = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.PIS);
            if (pis.getPlanoContaImpostoRetido() == null || pis.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Pis. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(pis.getDiaVencimentoImpostoRetido(), date);
            if (pis.getPessoaImpostoRetido() != null) {
                pessoaTitulo = pis.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, pis.getPlanoContaImpostoRetido(),
                    pis.getPlanoContaGerencialImpostoRetido(), vo,
                    "Pis retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrPis, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // COFINS, same pattern.
        if (vrCofins > 0.0) {
            OpcoesContabeisImpostosRetidos cofins = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.COFINS);
            if (cofins.getPlanoContaImpostoRetido() == null || cofins.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Cofins. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(cofins.getDiaVencimentoImpostoRetido(), date);
            if (cofins.getPessoaImpostoRetido() != null) {
                pessoaTitulo = cofins.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, cofins.getPlanoContaImpostoRetido(),
                    cofins.getPlanoContaGerencialImpostoRetido(), vo,
                    "Cofins retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrCofins, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // Social contribution, same pattern with the shorter description wording.
        if (vrContSocial > 0.0) {
            OpcoesContabeisImpostosRetidos csll = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.CSLL);
            if (csll.getPlanoContaImpostoRetido() == null || csll.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Contrib. Social. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(csll.getDiaVencimentoImpostoRetido(), date);
            if (csll.getPessoaImpostoRetido() != null) {
                pessoaTitulo = csll.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, csll.getPlanoContaImpostoRetido(),
                    csll.getPlanoContaGerencialImpostoRetido(), vo,
                    "Cont. Social retido NF Terc. " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrContSocial, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // Funrural; from here the positive check compares with int 0.
        if (vrFunrural > 0) {
            OpcoesContabeisImpostosRetidos funrural = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.FUNRURAL);
            if (funrural.getPlanoContaImpostoRetido() == null || funrural.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Funrural. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(funrural.getDiaVencimentoImpostoRetido(), date);
            if (funrural.getPessoaImpostoRetido() != null) {
                pessoaTitulo = funrural.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, funrural.getPlanoContaImpostoRetido(),
                    funrural.getPlanoContaGerencialImpostoRetido(), vo,
                    "Funrural retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrFunrural, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // Sest/Senat, same pattern.
        if (vrSestSenat > 0) {
            OpcoesContabeisImpostosRetidos sestSenat = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.SEST_SENAT);
            if (sestSenat.getPlanoContaImpostoRetido() == null || sestSenat.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Sest/Senat. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(sestSenat.getDiaVencimentoImpostoRetido(), date);
            if (sestSenat.getPessoaImpostoRetido() != null) {
                pessoaTitulo = sestSenat.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, sestSenat.getPlanoContaImpostoRetido(),
                    sestSenat.getPlanoContaGerencialImpostoRetido(), vo,
                    "Sest/Senat retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrSestSenat, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // Senar, same pattern.
        if (vrSenar > 0) {
            OpcoesContabeisImpostosRetidos senar = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.SENAR);
            if (senar.getPlanoContaImpostoRetido() == null || senar.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto Senar. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(senar.getDiaVencimentoImpostoRetido(), date);
            if (senar.getPessoaImpostoRetido() != null) {
                pessoaTitulo = senar.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, senar.getPlanoContaImpostoRetido(),
                    senar.getPlanoContaGerencialImpostoRetido(), vo,
                    "Senar retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrSenar, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // RAT, same pattern.
        if (vrRat > 0) {
            OpcoesContabeisImpostosRetidos rat = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.RAT);
            if (rat.getPlanoContaImpostoRetido() == null || rat.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Imposto RAT. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(rat.getDiaVencimentoImpostoRetido(), date);
            if (rat.getPessoaImpostoRetido() != null) {
                pessoaTitulo = rat.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, rat.getPlanoContaImpostoRetido(),
                    rat.getPlanoContaGerencialImpostoRetido(), vo,
                    "Rat retido para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrRat, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // Animal health fee, last in numbering order.
        if (vrTaxaSanidadeAnimal > 0) {
            OpcoesContabeisImpostosRetidos taxaSanAnimal = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis,
                    EnumConstImpostosRetidos.TAXA_SANIDADE_ANIMAL);
            if (taxaSanAnimal.getPlanoContaImpostoRetido() == null || taxaSanAnimal.getPlanoContaGerencialImpostoRetido() == null) {
                meio = "Taxa Sanidade Animal. ";
                throw new ExceptionGeracaoTitulos(start + meio + end);
            }
            numTitulo = (short) (numTitulo + 1);
            dataTitulo = getDataTitulo(taxaSanAnimal.getDiaVencimentoImpostoRetido(), date);
            if (taxaSanAnimal.getPessoaImpostoRetido() != null) {
                pessoaTitulo = taxaSanAnimal.getPessoaImpostoRetido();
                tipoTitulo = 0;
            } else {
                pessoaTitulo = vo.getUnidadeFatCliente().getCliente().getPessoa();
                tipoTitulo = 1;
            }
            retidos.add(getTituloRetido(pessoaTitulo, taxaSanAnimal.getPlanoContaImpostoRetido(),
                    taxaSanAnimal.getPlanoContaGerencialImpostoRetido(), vo,
                    "Taxa Sanidade Animal para a nota de Terceiros " + serie + " - " + nrNota + ", pessoa: "
                            + pessoaTitulo.getNome(), vrTaxaSanidadeAnimal, dataTitulo, numTitulo, op, tipoTitulo));
        }

        // The titles are only linked and appended once every tax has passed its checks; a throw
        // midway leaves infPagamento's title list unchanged.
        for (Titulo t : retidos) {
            t.setInfPagamentoNfPropria(infPagamento);
        }
        infPagamento.getTitulos().addAll(retidos);
    }

    /**
     * Builds one provisional retained title for a third-party note, plus a single managerial debit
     * entry for the same value on the given managerial account. The emission date is the note's
     * issue date, competence and entry/exit are its entry date, and the due date and base due date
     * both use dataTitulo.
     */
    private static Titulo getTituloRetido(Pessoa p, PlanoConta pc, PlanoContaGerencial pcGer, NotaFiscalTerceiros vo, String obs,
                                          Double valor, Date dataTitulo, Short num, OpcoesFinanceiras op) {
        // A null due date falls back to the current moment, so the title and its managerial entry
        // are never dated null.
        dataTitulo = dataTitulo != null ? dataTitulo : new Date();
        Titulo t = new Titulo();
        t.setCarteiraCobranca(op.getCarteiraCobranca());
        t.setDataCadastro(new Date());
        t.setDataEmissao(vo.getDataEmissao());
        t.setDataCompetencia(vo.getDataEntrada());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataVencimento(dataTitulo);
        t.setDataVencimentoBase(dataTitulo);
        t.setNaoCompoeFluxo(EnumConstantsMentorSimNao.NAO.getValue());
        // This value is overwritten a few lines below by num, so the final installment number is
        // always the caller's counter.
        t.setNumParcTituloEstnota((short) 1);
        t.setObservacao(obs);
        // Third-party retained titles are always created with pag/rec 0, with no choice by the
        // caller.
        t.setPagRec((short) 0);
        t.setPercJurosMes(0.0);
        t.setPessoa(p);
        t.setClassificacaoPessoa(op.getClassificacaoClientes());
        t.setNumParcTituloEstnota(num);
        t.setPlanoConta(pc);
        // Marks the title as provision 1; the same value is passed into the managerial entry so
        // both agree.
        t.setProvisao((short) 1);
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setValor(valor);
        t.setVrAbatimento(0.0);
        t.setVrDescontoCondicional(0.0);
        t.setVrIofPago(0.0);
        t.setVrJurosDia(0.0);

        // The managerial entry is dated on the due date for both dates, as a debit of competence
        // type, and carries the same observation and value as the title.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, dataTitulo, dataTitulo,
                EnumLancamentoCTBGerencial.DEBITO.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(),
                obs, pcGer, t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, valor, null);

        // The title's managerial-entry list is replaced by a new list holding just this one entry.
        List aux = new ArrayList();
        aux.add(l);
        t.setLancCtbGerencial(aux);
        return t;
    }

    /**
     * Own-note variant of the title builder. It differs in using the note's issue date for
     * emission, competence and entry/exit, and in taking pag/rec from tipoTitulo (0 payable, 1 for
     * the client fallback) instead of a fixed 0.
     */
    private static Titulo getTituloRetido(Pessoa p, PlanoConta pc, PlanoContaGerencial pcGer, NotaFiscalPropria vo, String obs,
                                          Double valor, Date dataTitulo, Short num, OpcoesFinanceiras op, Short tipoTitulo)  {
        dataTitulo = dataTitulo != null ? dataTitulo : new Date();
        Titulo t = new Titulo();
        t.setCarteiraCobranca(op.getCarteiraCobranca());
        t.setDataCadastro(new Date());
        t.setDataEmissao(vo.getDataEmissaoNota());
        t.setDataCompetencia(vo.getDataEmissaoNota());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataVencimento(dataTitulo);
        t.setDataVencimentoBase(dataTitulo);
        t.setNaoCompoeFluxo(EnumConstantsMentorSimNao.NAO.getValue());
        t.setNumParcTituloEstnota((short) 1);
        t.setObservacao(obs);
        // tipoTitulo comes from the caller's person resolution, so the same tax can yield
        // different title kinds per configuration.
        t.setPagRec(tipoTitulo);
        t.setPercJurosMes(0.0);
        t.setPessoa(p);
        t.setClassificacaoPessoa(op.getClassificacaoClientes());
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

        // Same single debit managerial entry as the third-party builder, dated on the due date.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, dataTitulo, dataTitulo,
                EnumLancamentoCTBGerencial.DEBITO.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(),
                obs, pcGer, t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, valor, null);

        List aux = new ArrayList();
        aux.add(l);
        t.setLancCtbGerencial(aux);
        return t;
    }

    /**
     * Derives a due date from a base date and an optional day of month. A null or non-positive day
     * returns the base date unchanged. Otherwise it moves one month ahead and sets that day, so a
     * base on the 20th with day 10 gives the 10th of the next month at the same time of day.
     */
    private static Date getDataTitulo(Short dia, Date data) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        if (dia != null && dia > 0) {
            // Adding the month first and then setting the day means the due date always lands in
            // the month after the base, whatever the base day is.
            g.add(GregorianCalendar.MONTH, 1);
            // GregorianCalendar is lenient by default, so a day beyond the month's length rolls
            // into the following month; day 31 in a 30-day month gives the 1st of the next.
            g.set(GregorianCalendar.DATE, dia);
        }
        return g.getTime();
    }

    /**
     * For service notes from a legal-entity supplier with any PIS, COFINS, Lei 10833 or CSLL
     * value, gives each of the supplier's titles an equal share of those taxes as a
     * TituloPisCofins row. It uses whatever titles infPagamento holds when called, which in
     * calcularTitulosRetidos is after the retained titles were appended.
     */
    private void gerarImpostosTituloPisCofins(NotaFiscalTerceiros vo, InfPagamentoNfTerceiros infPagamento) {

        double vrBCPis = 0.0;
        double vrPis = 0.0;
        double vrBCCofins = 0.0;
        double vrCofins = 0.0;
        double vrLei10833 = 0.0;
        double vrContSocial = 0.0;
        double vrTotal = 0.0;
        double vrIpiComercio = 0.0;
        double vrIpiIndustria = 0.0;
        double vrIcmsSt = 0.0;
        double vrBCLei10833 = 0.0;
        double vrBCContSoc = 0.0;

        // Bases for Lei 10833 and CSLL are the items' total values, while PIS and COFINS use their
        // ST base fields. IPI and ICMS ST are summed to reduce the product value later.
        for(ItemNotaTerceiros in : vo.getItemNotaTerceiros()){
            vrLei10833 += in.getItemNotaLivroFiscal().getVrLei10833();
            vrBCLei10833 += in.getItemNotaLivroFiscal().getValorTotal();
            vrBCPis += in.getItemNotaLivroFiscal().getVrBCPisSt();
            vrPis += in.getItemNotaLivroFiscal().getVrPisSt();
            vrBCCofins += in.getItemNotaLivroFiscal().getVrBCCofinsSt();
            vrCofins += in.getItemNotaLivroFiscal().getVrCofinsSt();
            vrContSocial += in.getItemNotaLivroFiscal().getVrContSoc();
            vrBCContSoc += in.getItemNotaLivroFiscal().getValorTotal();
            vrTotal += in.getItemNotaLivroFiscal().getValorTotal();
            vrIpiComercio += in.getItemNotaLivroFiscal().getVrIpiComercio();
            vrIpiIndustria += in.getItemNotaLivroFiscal().getVrIpiIndustria();
            vrIcmsSt += in.getItemNotaLivroFiscal().getVrIcmsSt();
        }

        // Three conditions must all hold: the document model flags service, the supplier's person
        // complement is a legal entity, and at least one of the four tax totals passes
        // ToolMethods.isWithData.
        if(ToolMethods.isEquals(vo.getModeloDocFiscal().getModeloServico(),EnumConstantsMentorSimNao.SIM.getValue())
                && ToolMethods.isEquals(vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getTipoPessoa(),
                EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())
                && (ToolMethods.isWithData(vrPis)
                || ToolMethods.isWithData(vrCofins)
                || ToolMethods.isWithData(vrLei10833)
                || ToolMethods.isWithData(vrContSocial))){
            // Counted before the loop so that every matching title receives the same divisor.
            int totalTitulosFornecedor = totalTitulosFornecedor(vo, infPagamento);
            for(Titulo titulo : infPagamento.getTitulos()){
                // Only titles whose person equals the supplier's person get the detail; retained
                // titles owed to other persons are left out.
                if(ToolMethods.isEquals(titulo.getPessoa(),vo.getUnidadeFatFornecedor().getFornecedor().getPessoa())){
                    criarTituloPisCofins(titulo, vo, totalTitulosFornecedor, vrBCPis, vrPis, vrBCCofins,
                            vrCofins, vrLei10833, vrContSocial, vrTotal, vrIpiComercio, vrIpiIndustria, vrIcmsSt,
                            vrBCLei10833, vrBCContSoc);
                }
            }
        }
    }

    /**
     * Counts titles in infPagamento whose person equals the note supplier's person. If none match,
     * the loop in the caller runs zero times and the count is never used as a divisor.
     */
    private int totalTitulosFornecedor(NotaFiscalTerceiros vo, InfPagamentoNfTerceiros infPagamento){
        int totalTitulosFornecedor = 0;
        for(Titulo titulo : infPagamento.getTitulos()){
            if(ToolMethods.isEquals(titulo.getPessoa(), vo.getUnidadeFatFornecedor().getFornecedor().getPessoa())){
                totalTitulosFornecedor ++;
            }
        }
        return totalTitulosFornecedor;
    }

    /**
     * Creates one TituloPisCofins row attached to the given title, holding that title's equal
     * share of each tax and base. For example, PIS of 30 over 3 supplier titles records value and
     * balance 10 on each. Rates, NCM, CFOP, incidence and income nature are all taken from the
     * note's first item.
     */
    private void criarTituloPisCofins(Titulo titulo, NotaFiscalTerceiros vo, int totalTitulosFornecedor, double vrBCPis,
                                      double vrPis, double vrBCCofins, double vrCofins, double vrLei10833, double vrContSocial,
                                      double vrTotal, double vrIpiComercio, double vrIpiIndustria, double vrIcmsSt,
                                      double vrBCLei10833, double vrBCContSoc){
        TituloPisCofins tituloPisCofins = new TituloPisCofins();
        tituloPisCofins.setTitulo(titulo);
        // Reading item 0 means the note's first item supplies the incidence and rates for the
        // whole note, even when later items differ.
        tituloPisCofins.setIncidenciaPisCofins(vo.getItemNotaTerceiros().get(0).getIncidenciaPisCofins());

        //Pis
        tituloPisCofins.setValorBCPis(vrBCPis/ totalTitulosFornecedor);
        // The balance starts equal to the value, so each share begins fully open.
        tituloPisCofins.setValorPis(vrPis/ totalTitulosFornecedor);
        tituloPisCofins.setAliquotaPis(vo.getItemNotaTerceiros().get(0).getItemNotaLivroFiscal().getAliquotaPisSt());
        tituloPisCofins.setSaldoPis(vrPis / totalTitulosFornecedor);

        //Cofins
        tituloPisCofins.setValorBCCofins(vrBCCofins / totalTitulosFornecedor);
        // COFINS shares follow the PIS rule: value and balance both get total divided by the title
        // count.
        tituloPisCofins.setValorCofins(vrCofins / totalTitulosFornecedor);
        tituloPisCofins.setAliquotaCofins(vo.getItemNotaTerceiros().get(0).getItemNotaLivroFiscal().getAliquotaCofinsSt());
        tituloPisCofins.setSaldoCofins(vrCofins / totalTitulosFornecedor);

        //Csll
        tituloPisCofins.setValorBCCsll(vrBCContSoc / totalTitulosFornecedor);
        // The CSLL base is the items' total value divided per title, not a dedicated CSLL base
        // field.
        tituloPisCofins.setValorCsll(vrContSocial/ totalTitulosFornecedor);
        tituloPisCofins.setAliquotaCsll(vo.getItemNotaTerceiros().get(0).getItemNotaLivroFiscal().getAliquotaContSoc());
        tituloPisCofins.setSaldoCsll(vrContSocial / totalTitulosFornecedor);

        //Lei 10833
        tituloPisCofins.setValorBCLei10833(vrBCLei10833 / totalTitulosFornecedor);
        // Lei 10833 is split the same way, with its base also derived from the items' total value.
        tituloPisCofins.setValorLei10833(vrLei10833 / totalTitulosFornecedor);
        tituloPisCofins.setAliquotaLei10833(vo.getItemNotaTerceiros().get(0).getItemNotaLivroFiscal().getAliquotaLei10833());
        tituloPisCofins.setSaldoLei10833(vrLei10833 / totalTitulosFornecedor);

        // NCM comes from the first item's product and CFOP from its fiscal-book record.
        tituloPisCofins.setNcm(vo.getItemNotaTerceiros().get(0).getProduto().getNcm());
        tituloPisCofins.setCfop(vo.getItemNotaTerceiros().get(0).getItemNotaLivroFiscal().getCfop());
        tituloPisCofins.setModeloDocFiscal(vo.getModeloDocFiscal());
        // The product value is not divided per title: each row gets the whole note's net value,
        // e.g. total 1000 minus IPI 50 and ICMS ST 20 gives 930.
        tituloPisCofins.setValorProduto(vrTotal - (vrIpiComercio + vrIpiIndustria + vrIcmsSt));
        tituloPisCofins.setNatRendReinf(vo.getItemNotaTerceiros().get(0).getNaturezaRendimento());

        // Appended to the title's existing list, so calling this twice for the same title would
        // add a second row.
        titulo.getTituloPisCofins().add(tituloPisCofins);
    }
}
