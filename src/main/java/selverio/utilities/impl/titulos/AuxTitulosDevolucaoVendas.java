/*
 * Builds the financial titles created by a sales or purchase return. Each public operation exists
 * twice: one version reads from the return-component value object (`VODevolucaoComprasVendas`,
 * through `getOut`/`getParams`) and the other from the persisted `DevolucaoVendas` entity. The
 * ordinary returned title resolves a person, an accounting plan and a classification from the
 * generated note. The advance title uses accounts the caller passes in and may carry an extra
 * accounting lot. Both kinds fill a provisional single-installment `Titulo`, attach one management
 * entry (or throw if the company has no return management plan), and then apply interest, fine and
 * discount rates as the last step.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.DevolucaoVendas;
import selverio.model.vo.DevolucaoVendasNFPropria;
import selverio.model.vo.DevolucaoVendasNFTerceiros;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODevolucaoComprasVendas;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfce.VONFCe;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp.VONFPropria;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nft.VONFTerceiros;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.utilities.CoreUtilityFactory;

public class AuxTitulosDevolucaoVendas {

    /**
     * Dependencies are looked up when the instance is constructed, so this class can only be
     * created once the application context is available.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Builds the title for a return from the component value object; `pagRec` 0 is a payable and
     * anything else a receivable, and `valor` is used as the title amount without change.
     */
    public Titulo criarTituloDevolvido(VODevolucaoComprasVendas vo, OpcoesFinanceiras op, Date dataVencimento,
            EmpresaContabilidade empresaContabilidade, Short pagRec, MeioPagamento meioPagamento, OpcoesContabeis opcoesCont,
            Double valor) throws ExceptionGeracaoTitulos, ExceptionInvalidData {

        Pessoa pessoa = null;
        PlanoContaGerencial planoContaGerencial = null;
        ClassificacaoClientes classificacaoPessoa = null;
        PlanoConta pc;

        // A generated own note takes precedence; when it is absent, a third-party note must have
        // been generated, because its chain is read with no null check.
        if (vo.getOut().getNotaPropriaGerada() != null) {
            pessoa = vo.getOut().getNotaPropriaGerada().getUnidadeFatCliente().getCliente().getPessoa();
            // A non-null, non-zero flag means the account comes from the return itself. When the
            // return has no account, it comes from the first item's credit account, so the own
            // note needs at least one item. Otherwise the account service derives it from the
            // client and company.
            if (vo.getParams().getRespeitarPlanoContaClienteFornecedor() != null
                    && !vo.getParams().getRespeitarPlanoContaClienteFornecedor().equals((short) 0)) {
                if (vo.getOut().getPlanoConta() != null) {
                    pc = vo.getOut().getPlanoConta();
                } else {
                    ItemNotaFiscalPropria it = vo.getOut().getNotaPropriaGerada().getItensNotaPropria().get(0);
                    pc = it.getPlanoContaCred();
                }
            } else {
                pc = scPlanoConta.getPlanoConta(vo.getOut().getNotaPropriaGerada().getUnidadeFatCliente().getCliente(), op.getEmpresa());
            }
            classificacaoPessoa = vo.getOut().getNotaPropriaGerada().getClassificacaoCliente();
        } else {
            pessoa = vo.getOut().getNotaTerceirosGerada().getUnidadeFatFornecedor().getFornecedor().getPessoa();
            // Mirrors the own-note branch, but the fallback reads the debit account of the
            // third-party note's first item, and the service lookup uses the supplier.
            if (vo.getParams().getRespeitarPlanoContaClienteFornecedor() != null
                    && !vo.getParams().getRespeitarPlanoContaClienteFornecedor().equals((short) 0)) {
                if (vo.getOut().getPlanoConta() != null) {
                    pc = vo.getOut().getPlanoConta();
                } else {
                    ItemNotaTerceiros it = vo.getOut().getNotaTerceirosGerada().getItemNotaTerceiros().get(0);
                    pc = it.getPlanoContaDeb();
                }
            } else {
                pc = scPlanoConta.getPlanoConta(vo.getOut().getNotaTerceirosGerada().getUnidadeFatFornecedor().getFornecedor(), op.getEmpresa());
            }
            classificacaoPessoa = vo.getOut().getNotaTerceirosGerada().getClassificacaoPessoas();
        }

        // A classification set on the note wins; the financial options supply one only when the
        // note has none.
        if (classificacaoPessoa == null) {
            classificacaoPessoa = op.getClassificacaoClientes();
        }

        short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();

        String obs = "";
        // Only exactly 0 selects the payable text and payment plan; any other value, including 1,
        // takes the receivable text and plan.
        if (pagRec.equals((short) 0)) {
            obs = "Titulo a ser pago (devolucao de venda) para a pessoa: " + pessoa.getNome();
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenPagamento();
        } else {
            obs = "Titulo a ser recebido (devolucao de compra) para a pessoa: " + pessoa.getNome();
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenRecebimento();
        }

        Titulo t = new Titulo();
        t.setPagRec(pagRec);
        t.setProvisao((short) 1);
        // The collection portfolio depends on pagRec, so `setPagRec` must run before this lookup.
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class)
                .build(op).getCarteiraCobranca(t.getPagRec()));
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setObservacao(obs);
        t.setNumeroParcelas((short) 1);
        t.setValor(valor);
        t.setValorMultaEmbutida(0.0);
        t.setValorJurosEmbutido(0.0);
        t.setDescontoFinanceiro(0.0);
        t.setValorAdicional(0.0);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(pessoa);
        t.setClassificacaoPessoa(classificacaoPessoa);
        t.setTipoPessoa(tipoPessoa);
        // Issue, competence and registration dates are each taken as separate `new Date()`
        // instants; entry/exit copies the competence instance so the two stay identical.
        t.setDataEmissao(new Date());
        t.setDataVencimento(dataVencimento);
        t.setDataVencimentoBase(dataVencimento);
        t.setDataCompetencia(new Date());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getOut().getEmpresa());
        t.setDataCadastro(new Date());
        t.setPlanoConta(pc);

        // Without a management plan the title built so far is discarded by the exception, so
        // nothing reaches the caller half-configured.
        if (planoContaGerencial != null) {
            // One management entry for the full title value, dated on the due date and tied to the
            // person.
            t.getLancCtbGerencial().add(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialDevolucaoVendas(t.getValor(), planoContaGerencial, null, vo.getOut().getEmpresa(), dataVencimento, pessoa));

            // The payment method must be settled before the rate step, because the rate step looks
            // up per-method rates by it; a null argument falls back to the options' default
            // method.
            t.setMeioPagamento(meioPagamento);
            if (t.getMeioPagamento() == null) {
                t.setMeioPagamento(op.getMeioPagamento());
            }
            setarPercJurosMultaDesconto(t, op);

        } else {
            throw new ExceptionGeracaoTitulos("Primeiro, cadastre o Plano de Contas Gerencial para Devolucao de Recebimento "
                    + "e Pagamento em Empresa Contabilidade!");
        }

        return t;

    }

    /**
     * Builds an advance (credit or debit) title for the component value object, using the caller's
     * person and accounts instead of reading them from a note. It is due immediately, is valued at
     * the return's credit amount, and is booked on the advance account.
     */
    public Titulo criarTituloCreditoAntecipadoDevolucaoVendas(VODevolucaoComprasVendas vo, OpcoesFinanceiras op,
            EmpresaContabilidade empresaContabilidade, Short pagRec, Pessoa pessoa,
            PlanoConta pc, PlanoConta pcAntecipacao) throws ExceptionGeracaoTitulos {

        short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();

        String obs = "";
        PlanoContaGerencial planoContaGerencial = null;
        // Here pagRec 1 is tested first; 1 gives the credit text and receivable plan, and every
        // other value gives debit and payable.
        if (pagRec.equals((short) 1)) {
            obs = getObservacaoTituloAntecipado(vo, pessoa, (short) 1);
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenRecebimento();
        } else {
            obs = getObservacaoTituloAntecipado(vo, pessoa, (short) 0);
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenPagamento();
        }

        Titulo t = new Titulo();
        t.setAntecipado((short) 1);
        t.setPagRec(pagRec);
        t.setProvisao((short) 1);
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op)
                .getCarteiraCobranca(t.getPagRec()));
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setObservacao(obs);
        t.setNumeroParcelas((short) 1);
        t.setValor(vo.getOut().getValorCredito());
        t.setValorMultaEmbutida(0.0);
        t.setValorJurosEmbutido(0.0);
        t.setDescontoFinanceiro(0.0);
        t.setValorAdicional(0.0);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(pessoa);
        // Unlike the ordinary title, the classification here always comes from the financial
        // options.
        t.setClassificacaoPessoa(op.getClassificacaoClientes());
        t.setTipoPessoa(tipoPessoa);
        t.setDataEmissao(new Date());
        // Due date and base due date are each set to the current instant, so the advance is due at
        // creation.
        t.setDataVencimento(new Date());
        t.setDataVencimentoBase(new Date());
        t.setDataCompetencia(new Date());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getOut().getEmpresa());
        t.setDataCadastro(new Date());
        t.setPlanoConta(pcAntecipacao);
        if (planoContaGerencial != null) {
            t.getLancCtbGerencial().add(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialDevolucaoVendas(t.getValor(), planoContaGerencial, null, vo.getOut().getEmpresa(), t.getDataVencimento(), pessoa));

            // The extra accounting lot is produced unless the skip flag is set to a non-zero
            // value; null counts as "generate".
            if (vo.getParams().getNaoGerarLancAdicional() == null || vo.getParams().getNaoGerarLancAdicional().equals((short) 0)) {
                // Passes the client/supplier account and the advance account so the lot transfers
                // the value between them.
                t.setLoteAdLancamentos(gerarLancamentosTitulos(t, pc, pcAntecipacao, pessoa));
            }

            setarPercJurosMultaDesconto(t, op);
        } else {
            throw new ExceptionGeracaoTitulos("Primeiro, cadastre o Plano de Contas Gerencial para Devolucao de Recebimento "
                    + "e Pagamento em Empresa Contabilidade!");
        }
        return t;
    }

    /**
     * Creates the additional accounting lot that moves a title's value between the client/supplier
     * account and the advance account.
     */
    public LoteContabil gerarLancamentosTitulos(Titulo vo, PlanoConta pcClienteFornecedor, PlanoConta pcAntecipacao, Pessoa pessoa) {
        String historico = "Lancamento Adicional gerado pela devolucao da pessoa: " + pessoa.getNome();
        PlanoConta pcCred = pcClienteFornecedor;
        PlanoConta pcDeb = pcAntecipacao;
        // For a receivable (pagRec 1) the sides swap: credit goes to the advance account and debit
        // to the client/supplier account. Any other value credits the client/supplier account and
        // debits the advance account.
        if (vo.getPagRec().equals((short) 1)) {
            pcCred = pcAntecipacao;
            pcDeb = pcClienteFornecedor;
        }
        // The origin recorded on the lot for this overload is the title-renegotiation origin.
        return Context.get(CompLancamentoTitulo.class)
                .gerarLancContabilAdicionalTransfTitulo(vo,
                        historico,
                        pcCred, pcDeb,
                        ConstEnumOrigemLoteContabil.RENEGOCIACAO_TITULOS);

    }

    /**
     * Builds the advance title's observation from the person's name, the generated third-party
     * note number, and the numbers of the origin documents grouped by type.
     */
    private String getObservacaoTituloAntecipado(VODevolucaoComprasVendas vo, Pessoa pessoa, Short pagRec) {
        StringBuilder sb = new StringBuilder();
        if (pagRec.equals((short) 1)) {
            sb.append("Titulo antecipado (credito) para a pessoa: ");
        } else {
            sb.append("Titulo antecipado (debito) para a pessoa: ");
        }
        sb.append(pessoa.getNome());
        // The third-party part is appended only when that note exists and has a number.
        if (vo.getOut().getNotaTerceirosGerada() != null
                && vo.getOut().getNotaTerceirosGerada().getNumeroNota() != null) {
            sb.append(". NF Terceiros gerada: ");
            sb.append(vo.getOut().getNotaTerceirosGerada().getNumeroNota().toString());
        }

        StringBuilder sbb = new StringBuilder();
        // `count` starts at 1 and grows once per matching document, so `count > 1` means at least
        // one was found. Later matches are prefixed with ", "; for own notes 5 and 7 this yields
        // ". Notas Proprias Devolvidas: 5, 7.".
        int count = 1;
        // `getNotasOrigem` is iterated three times, once per document type, so the sections always
        // appear in the order own notes, third-party notes, NFC-e, whatever the list order.
        for (VODocumento voDoc : vo.getNotasOrigem()) {
            if (voDoc instanceof VONFPropria) {
                VONFPropria v = (VONFPropria) voDoc;
                if (count > 1) {
                    sbb.append(", ");
                }
                sbb.append(v.getSource().getNumeroNota().toString());
                count++;
            }
        }
        if (count > 1) {
            sb.append(". Notas Proprias Devolvidas: ");
            sb.append(sbb.toString());
            sb.append(".");
        }

        // The builder and counter are reset so the third-party section does not inherit own-note
        // numbers.
        sbb = new StringBuilder();
        count = 1;
        for (VODocumento voDoc : vo.getNotasOrigem()) {
            if (voDoc instanceof VONFTerceiros) {
                VONFTerceiros v = (VONFTerceiros) voDoc;
                if (count > 1) {
                    sbb.append(", ");
                }
                sbb.append(v.getSource().getNumeroNota().toString());
                count++;
            }
        }
        if (count > 1) {
            sb.append(". Notas Terceiros Devolvidas: ");
            sb.append(sbb.toString());
            sb.append(".");
        }

        sbb = new StringBuilder();
        count = 1;
        for (VODocumento voDoc : vo.getNotasOrigem()) {
            if (voDoc instanceof VONFCe) {
                VONFCe v = (VONFCe) voDoc;
                if (count > 1) {
                    sbb.append(", ");
                }
                // NFC-e sources expose their number through `getNumero` rather than
                // `getNumeroNota`.
                sbb.append(v.getSource().getNumero().toString());
                count++;
            }
        }
        if (count > 1) {
            sb.append(". NFCe's Devolvidas: ");
            sb.append(sbb.toString());
            sb.append(".");
        }

        return sb.toString();
    }

    /**
     * Only receivables (pagRec 1) carry rates; every other title gets zero fine, interest, daily
     * interest and discount.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec().shortValue() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            // Rates configured for the title's payment method replace all three option-level rates
            // at once. A null in that per-method entry therefore becomes 0.0, even if the options
            // hold a value.
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                // Daily interest is the monthly percentage spread over 30 days. For a value of
                // 1000 and 3% per month: 1000 × 0.03 / 30 = 1.0 per day.
                t.setVrJurosDia((t.getValor() * (percJuros / 100.0)) / 30.0);
            } else {
                t.setPercJurosMes(0.0);
                t.setVrJurosDia(0.0);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.0);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.0);
            }
        } else {
            t.setPercMulta(0.0);
            t.setPercJurosMes(0.0);
            t.setVrJurosDia(0.0);
            t.setPercDescontoMes(0.0);
        }
    }

    /**
     * Returns the first per-method rate entry whose payment method equals the given one. It
     * returns null when the method is null or nothing matches, which keeps the option-level rates.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return (null);
    }

    /**
     * Entity-based counterpart of the component version. The inputs are the same except the
     * amount, which comes from the return's value to refund. The company and the respect-account
     * flag are read directly from the return.
     */
    public Titulo criarTituloDevolvido(DevolucaoVendas vo, OpcoesFinanceiras op, Date dataVencimento,
            EmpresaContabilidade empresaContabilidade, Short pagRec, MeioPagamento meioPagamento, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {

        Pessoa pessoa = null;
        PlanoContaGerencial planoContaGerencial = null;
        ClassificacaoClientes classificacaoPessoa = null;
        PlanoConta pc;
        // The same precedence applies: the own note first, otherwise a third-party note must exist
        // because it is read with no null check.
        if (vo.getNotaPropriaGerada() != null) {
            pessoa = vo.getNotaPropriaGerada().getUnidadeFatCliente().getCliente().getPessoa();
            // A non-null, non-zero flag takes the return's account, falling back to the first
            // item's credit account. Otherwise the account service resolves it from the client and
            // the return's company.
            if (vo.getRespeitarPlanoContaClienteFornecedor() != null
                    && !vo.getRespeitarPlanoContaClienteFornecedor().equals((short) 0)) {
                if (vo.getPlanoConta() != null) {
                    pc = vo.getPlanoConta();
                } else {
                    ItemNotaFiscalPropria it = vo.getNotaPropriaGerada().getItensNotaPropria().get(0);
                    pc = it.getPlanoContaCred();
                }
            } else {
                pc = scPlanoConta.getPlanoConta(vo.getNotaPropriaGerada().getUnidadeFatCliente().getCliente(), vo.getEmpresa());
            }
            classificacaoPessoa = vo.getNotaPropriaGerada().getClassificacaoCliente();
        } else {
            pessoa = vo.getNotaTerceirosGerada().getUnidadeFatFornecedor().getFornecedor().getPessoa();
            // Same rule for the supplier side, falling back to the first third-party item's debit
            // account.
            if (vo.getRespeitarPlanoContaClienteFornecedor() != null
                    && !vo.getRespeitarPlanoContaClienteFornecedor().equals((short) 0)) {
                if (vo.getPlanoConta() != null) {
                    pc = vo.getPlanoConta();
                } else {
                    ItemNotaTerceiros it = vo.getNotaTerceirosGerada().getItemNotaTerceiros().get(0);
                    pc = it.getPlanoContaDeb();
                }
            } else {
                pc = scPlanoConta.getPlanoConta(vo.getNotaTerceirosGerada().getUnidadeFatFornecedor().getFornecedor(), vo.getEmpresa());
            }
            classificacaoPessoa = vo.getNotaTerceirosGerada().getClassificacaoPessoas();
        }

        if (classificacaoPessoa == null) {
            classificacaoPessoa = op.getClassificacaoClientes();
        }

        short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();

        String obs = "";
        // Exactly 0 means payable; every other value is treated as a receivable.
        if (pagRec.equals((short) 0)) {
            obs = "Titulo a ser pago (devolucao de venda) para a pessoa: " + pessoa.getNome();
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenPagamento();
        } else {
            obs = "Titulo a ser recebido (devolucao de compra) para a pessoa: " + pessoa.getNome();
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenRecebimento();
        }

        Titulo t = new Titulo();
        t.setPagRec(pagRec);
        t.setProvisao((short) 1);
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class)
                .build(op).getCarteiraCobranca(t.getPagRec()));
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setObservacao(obs);
        t.setNumeroParcelas((short) 1);
        // The title amount is the return's value to refund, unlike the component version, which
        // receives it as a parameter.
        t.setValor(vo.getValorDevolver());
        t.setValorMultaEmbutida(0.0);
        t.setValorJurosEmbutido(0.0);
        t.setDescontoFinanceiro(0.0);
        t.setValorAdicional(0.0);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(pessoa);
        t.setClassificacaoPessoa(classificacaoPessoa);
        t.setTipoPessoa(tipoPessoa);
        t.setDataEmissao(new Date());
        t.setDataVencimento(dataVencimento);
        t.setDataVencimentoBase(dataVencimento);
        t.setDataCompetencia(new Date());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataCadastro(new Date());
        t.setPlanoConta(pc);

        // A missing management plan aborts with an exception, and the partially built title is
        // dropped.
        if (planoContaGerencial != null) {
            t.getLancCtbGerencial().add(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialDevolucaoVendas(t.getValor(), planoContaGerencial, null, vo.getEmpresa(), dataVencimento, pessoa));

            // The payment method is set before the rate step because that step selects per-method
            // rates by it.
            t.setMeioPagamento(meioPagamento);
            if (t.getMeioPagamento() == null) {
                t.setMeioPagamento(op.getMeioPagamento());
            }
            setarPercJurosMultaDesconto(t, op);

        } else {
            throw new ExceptionGeracaoTitulos("Primeiro, cadastre o Plano de Contas Gerencial para Devolucao de Recebimento "
                    + "e Pagamento em Empresa Contabilidade!");
        }

        return t;

    }

    /**
     * Entity-based advance title: it is due at creation, valued at the return's credit amount, and
     * booked on the advance account, with the classification taken from the options.
     */
    public Titulo criarTituloCreditoAntecipadoDevolucaoVendas(DevolucaoVendas vo, OpcoesFinanceiras op,
            EmpresaContabilidade empresaContabilidade, Short pagRec, Pessoa pessoa,
            PlanoConta pc, PlanoConta pcAntecipacao) throws ExceptionGeracaoTitulos {

        short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();

        String obs = "";
        PlanoContaGerencial planoContaGerencial = null;
        // 1 selects the credit text and receivable plan; any other value selects debit and
        // payable.
        if (pagRec.equals((short) 1)) {
            obs = getObservacaoTituloAntecipado(vo, pessoa, (short) 1);
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenRecebimento();
        } else {
            obs = getObservacaoTituloAntecipado(vo, pessoa, (short) 0);
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenPagamento();
        }

        Titulo t = new Titulo();
        t.setAntecipado((short) 1);
        t.setPagRec(pagRec);
        t.setProvisao((short) 1);
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setObservacao(obs);
        t.setNumeroParcelas((short) 1);
        t.setValor(vo.getValorCredito());
        t.setValorMultaEmbutida(0.0);
        t.setValorJurosEmbutido(0.0);
        t.setDescontoFinanceiro(0.0);
        t.setValorAdicional(0.0);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(pessoa);
        t.setClassificacaoPessoa(op.getClassificacaoClientes());
        t.setTipoPessoa(tipoPessoa);
        t.setDataEmissao(new Date());
        t.setDataVencimento(new Date());
        t.setDataVencimentoBase(new Date());
        t.setDataCompetencia(new Date());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataCadastro(new Date());
        t.setPlanoConta(pcAntecipacao);
        if (planoContaGerencial != null) {
            t.getLancCtbGerencial().add(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialDevolucaoVendas(t.getValor(), planoContaGerencial, null, vo.getEmpresa(), t.getDataVencimento(), pessoa));

            // Generates the extra lot unless the return's skip flag is non-zero, passing the
            // return along to the lot builder.
            if (vo.getNaoGerarLancAdicional() == null || vo.getNaoGerarLancAdicional().equals((short) 0)) {
                t.setLoteAdLancamentos(gerarLancamentosTitulos(t, vo, pc, pcAntecipacao, pessoa));
            }

            setarPercJurosMultaDesconto(t, op);

        } else {
            throw new ExceptionGeracaoTitulos("Primeiro, cadastre o Plano de Contas Gerencial para Devolucao de Recebimento "
                    + "e Pagamento em Empresa Contabilidade!");
        }
        return t;
    }

    /**
     * Entity-based additional lot. It credits the client/supplier account, debits the advance
     * account, and records the sales-return origin.
     */
    public LoteContabil gerarLancamentosTitulos(Titulo vo, DevolucaoVendas devolucaoVendas,
            PlanoConta pcClienteFornecedor, PlanoConta pcAntecipacao, Pessoa pessoa) {
        String historico = "Lancamento Adicional de Debito gerado pela devolucao da pessoa: " + pessoa.getNome();
        PlanoConta pcCred = pcClienteFornecedor;
        PlanoConta pcDeb = pcAntecipacao;
        if (vo.getPagRec().equals((short) 1)) {
            pcCred = pcClienteFornecedor;
            pcDeb = pcAntecipacao;
        }
        return Context.get(CompLancamentoTitulo.class)
                .gerarLancContabilAdicionalTransfTitulo(vo,
                        historico,
                        pcCred, pcDeb,
                        ConstEnumOrigemLoteContabil.DEVOL_VENDAS);
    }

    /**
     * Entity-based observation. It lists own and third-party returned notes from the return's own
     * collections instead of typed origin documents, and has no NFC-e section.
     */
    private String getObservacaoTituloAntecipado(DevolucaoVendas vo, Pessoa pessoa, Short pagRec) {
        StringBuilder sb = new StringBuilder();
        if (pagRec.equals((short) 1)) {
            sb.append("Titulo antecipado (credito) para a pessoa: ");
        } else {
            sb.append("Titulo antecipado (debito) para a pessoa: ");
        }
        sb.append(pessoa.getNome());
        if (vo.getNotaTerceirosGerada() != null
                && vo.getNotaTerceirosGerada().getNumeroNota() != null) {
            sb.append(". NF Terceiros gerada: ");
            sb.append(vo.getNotaTerceirosGerada().getNumeroNota().toString());
        }
        // A section is written only for a non-null, non-empty collection, so a missing list and an
        // empty list both leave it out.
        if (vo.getNotasPropriaDevolvida() != null
                && vo.getNotasPropriaDevolvida().isEmpty() == false) {
            sb.append(". Notas Proprias Devolvidas: ");
            int count = 1;
            for (DevolucaoVendasNFPropria n : vo.getNotasPropriaDevolvida()) {
                sb.append(n.getNotaFiscalPropria().getNumeroNota().toString());
                // The position is compared with the collection size to end the list with "." and
                // separate the rest with ", ". Three notes 10, 11 and 12 give "10, 11, 12.".
                if (count == vo.getNotasPropriaDevolvida().size()) {
                    sb.append(".");
                } else {
                    sb.append(", ");
                }
                count++;
            }
        }

        // The third-party section follows the same pattern and always comes after the own-note
        // section.
        if (vo.getNotasTerceirosDevolvida() != null
                && vo.getNotasTerceirosDevolvida().isEmpty() == false) {
            sb.append(". Notas Terceiros Devolvidas: ");
            int count = 1;
            for (DevolucaoVendasNFTerceiros n : vo.getNotasTerceirosDevolvida()) {
                sb.append(n.getNotaFiscalTerceiros().getNumeroNota().toString());
                if (count == vo.getNotasTerceirosDevolvida().size()) {
                    sb.append(".");
                } else {
                    sb.append(", ");
                }
                count++;
            }
        }

        return sb.toString();
    }
}
