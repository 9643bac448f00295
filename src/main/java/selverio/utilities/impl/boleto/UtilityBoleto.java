/*
 * Builds bank payment slips (boletos) for receivable titles and stores them. createJBoletoBean
 * copies a BoletoTitulo, its title, its collection portfolio, its bank account and the payer's
 * data into a JBoletoBean. gerarBoleto, getJasperPrint, gerarBoletoBI and getCodigoBarras each
 * build that bean, wrap it in a JBoleto for the account's bank number and then check or read the
 * bar code. The batch path has four steps: validate the portfolios, collect one boleto per valid
 * title in a ResultProcessGerBol, save each boleto, then compute its bar code and save it again,
 * and optionally render PDFs through the "gerarBoletoTitulo" service. Instruction lines are
 * templates whose tokens come from invoice data first and from fixed title keys second.
 */
package selverio.utilities.impl.boleto;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.model.impl.ValoresAtBoletoTitulo;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Grupo;
import selverio.model.vo.ItemAltBoletoHist;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import selverio.exceptions.ExceptionGeracaoBoletos;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementormessages.MessagesBaseMentor;
import com.touchcomp.basementorservice.service.impl.boletotitulo.ResultProcessGerBol;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.notafiscalpropria.UtilNotaFiscalPropriaBuildText;

import net.sf.jasperreports.engine.JasperPrint;

import org.jboleto.JBoleto;
import org.jboleto.JBoletoBean;
import org.jboleto.control.Generator;
import org.jboleto.control.JasperGenerator;
import org.jboleto.exceptions.BoletoException;

/**
 * Each build method overwrites jBoletoBean, generator and jBoleto, so an instance reflects only
 * the last slip it built. Build one slip at a time per instance and read its fields before
 * starting the next.
 */
public class UtilityBoleto {

    /**
     * Filled by createJBoletoBean on every build and returned as the result of gerarBoletoBI.
     */
    private JBoletoBean jBoletoBean;
    /**
     * Temporary PDF created by the constructor, where gerarBoleto writes the closed slip. It stays
     * null if temp file creation failed.
     */
    private File tmp;
    /**
     * Set by each build method before the JBoleto is constructed. getCodigoBarras builds on a
     * separate instance whose generator is never set.
     */
    private Generator generator = null;
    /**
     * The JBoleto from the last build; its getBanco().getCodigoBarras() is what the even-length
     * check reads.
     */
    private JBoleto jBoleto = null;

    private static final TLogger logger = TLogger.get(UtilityBoleto.class);

    /**
     * Every instance creates a boleto*.pdf file in the default temp directory, including the
     * throwaway instance built by each getCodigoBarras call. An IOException is only logged, which
     * leaves tmp null.
     */
    public UtilityBoleto() {
        try {
            this.tmp = File.createTempFile("boleto", ".pdf");
        } catch (IOException ex) {
            logger.error(ex.getMessage());
        }
    }

    /**
     * Walks the whole list, so when several boletos have ativo equal to 1 the last one wins.
     * Returns null for a null list or when none is active. Unlike getBoletoAtivo, it does not skip
     * entries whose ativo is null.
     */
    public BoletoTitulo verificarBoletoTituloAtivo(Titulo t) {
        BoletoTitulo boleto = null;
        if (t.getBoletoTitulo() != null) {
            for (BoletoTitulo bo : t.getBoletoTitulo()) {
                if (bo.getAtivo() == 1) {
                    boleto = bo;
                }
            }
        }
        return boleto;
    }

    /**
     * Builds the bean on a new instance so this instance's fields stay untouched. The JBoleto is
     * constructed with the account's bank number and the optional issuing bank, then dropped, and
     * the bar code is read back from the bean. Any Throwable, including the validation errors from
     * createJBoletoBean, is logged and rethrown as ExceptionService with the original message
     * appended.
     */
    public String getCodigoBarras(BoletoTitulo b, Short tipoNumero) throws ExceptionGeracaoTitulos, ExceptionService {
        try {
            UtilityBoleto n = new UtilityBoleto();
            n.createJBoletoBean(b, tipoNumero);
            Integer codBancoEmissaoBoleto = null;
            // Null when the portfolio has no institution responsible for issuing. Otherwise the
            // bank number string is parsed as an integer, so "041" becomes 41, and a non-numeric
            // value throws inside the try block.
            codBancoEmissaoBoleto = (b.getCarteiraCobranca().getInstValorRespEmissaoBoleto() != null ? Integer.valueOf(b.getCarteiraCobranca().getInstValorRespEmissaoBoleto().getNrBanco()) : null);
            new JBoleto(n.getGenerator(), n.getjBoletoBean(), Integer.valueOf(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco()), codBancoEmissaoBoleto);
            return n.getjBoletoBean().getCodigoBarras();
        } catch (Throwable ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar o boleto\n" + ex.getMessage());
        }
    }

    /**
     * Expects the boleto, its title, portfolio, account, agency and institution to be present.
     * Missing business data, such as the address, convenio, portfolio code, agency, account, title
     * number or situation code, raises ExceptionGeracaoTitulos with a message meant for the user.
     */
    private void createJBoletoBean(BoletoTitulo b, Short tipoNumero) throws ExceptionGeracaoTitulos, ExceptionService {
        if (b == null) {
            throw new ExceptionGeracaoTitulos("O título " + b.getTitulo().getIdentificador() + " não está incluído em uma Carteira de Cobrança, por isso não foi possível gerar o boleto.");
        }
        // A new bean per call keeps values from a previous slip, such as discounts set only on the
        // non-manual path, from leaking into this one.
        this.setjBoletoBean(new JBoletoBean());
        getjBoletoBean().setDataDocumento(DateUtil.dateToStr(b.getTitulo().getDataEmissao()));
        getjBoletoBean().setDataProcessamento(DateUtil.dateToStr(b.getDataCadastro()));
        // Beneficiary data comes from the agency's person when the portfolio flag equals SIM, and
        // otherwise from the person of the title's company. Both branches read through the whole
        // chain down to the city's state.
        if (ToolMethods.isEquals(b.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            getjBoletoBean().setCedente(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getNome());
            getjBoletoBean().setCpfCedente(ContatoFormatUtil.formatCNPJCPF(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getComplemento().getCnpj()));
            getjBoletoBean().setEnderecoCedente(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getEndereco().getLogradouro());
            getjBoletoBean().setNumeroCedente(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getEndereco().getNumero());
            getjBoletoBean().setBairroCedente(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getEndereco().getBairro());
            getjBoletoBean().setCidadeCedente(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getEndereco().getCidade().getDescricao());
            getjBoletoBean().setUfCedente(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getEndereco().getCidade().getUf().getSigla());
            getjBoletoBean().setCepCedente(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa().getEndereco().getCep());
        } else {
            getjBoletoBean().setCedente(b.getTitulo().getEmpresa().getPessoa().getNome());
            getjBoletoBean().setCpfCedente(ContatoFormatUtil.formatCNPJCPF(b.getTitulo().getEmpresa().getPessoa().getComplemento().getCnpj()));
            getjBoletoBean().setEnderecoCedente(b.getTitulo().getEmpresa().getPessoa().getEndereco().getLogradouro());
            getjBoletoBean().setNumeroCedente(b.getTitulo().getEmpresa().getPessoa().getEndereco().getNumero());
            getjBoletoBean().setBairroCedente(b.getTitulo().getEmpresa().getPessoa().getEndereco().getBairro());
            getjBoletoBean().setCidadeCedente(b.getTitulo().getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
            getjBoletoBean().setUfCedente(b.getTitulo().getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
            getjBoletoBean().setCepCedente(b.getTitulo().getEmpresa().getPessoa().getEndereco().getCep());
        }

        // Default payer name. It is replaced by the invoice customer's name when the title comes
        // from an own invoice.
        getjBoletoBean().setNomeSacado(b.getTitulo().getPessoa().getNome());

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", b.getTitulo().getPessoa());
        Endereco endereco = null;

        // The address is chosen in this order: the invoice customer's billing address, then that
        // customer's main address; otherwise the title person's billing address; otherwise the RPS
        // unit's address; otherwise the title person's main address.
        if (b.getTitulo().getInfPagamentoNfPropria() != null) {
            if (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEnderecoCobranca() != null) {
                endereco = b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEnderecoCobranca();
            } else {
                endereco = b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco();
            }
            getjBoletoBean().setNomeSacado(b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getNome());
        } else if (b.getTitulo().getPessoa().getEnderecoCobranca() != null) {
            endereco = b.getTitulo().getPessoa().getEnderecoCobranca();
        } else if (b.getTitulo().getRps() != null) {
            endereco = b.getTitulo().getRps().getUnidadeTomPrestRPS().getEndereco();
        } else {
            endereco = b.getTitulo().getPessoa().getEndereco();
        }

        // Only a null address is rejected. Individual null fields inside a chosen address are
        // passed through to the bean as they are.
        if (endereco == null) {
            throw new ExceptionGeracaoTitulos("Erro ao gerar Boleto. A pessoa " + b.getTitulo().getPessoa().getNome().toUpperCase() + " esta sem Endereço!");
        }

        // Joins street, number and complement, so "Rua A", "10" and "Sala 2" become "Rua A, 10 -
        // Sala 2".
        getjBoletoBean().setEnderecoSacado(endereco.getLogradouro() + ", " + endereco.getNumero() + " - " + endereco.getComplemento());
        getjBoletoBean().setBairroSacado(endereco.getBairro());
        getjBoletoBean().setCidadeSacado(endereco.getCidade().getDescricao());
        getjBoletoBean().setUfSacado(endereco.getCidade().getUf().getSigla());
        getjBoletoBean().setCepSacado(endereco.getCep());
        getjBoletoBean().setNumeroSacado(endereco.getNumero());

        // The account's operation code goes into the bean when present. Its absence is an error
        // only for bank number "104".
        if (b.getCarteiraCobranca().getContaValor().getOperacao() != null) {
            getjBoletoBean().setCodigoOperacao(b.getCarteiraCobranca().getContaValor().getOperacao());
        } else {
            if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("104")) {
                throw new ExceptionGeracaoTitulos("Para a Instituição Financeira " + b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNomeBanco() + " é necessário informar o Nº Razão da Conta Bancária no cadastro da Conta Valor");
            }
        }

        // The convenio is resolved in this order: the CNAB key NUMERO_CONVENIO, then
        // NUMERO_CONVENIO_BOLETO, then the account's convenio number. For any bank other than
        // "756", a null or empty account value fails. For "756", the account value is passed
        // through ClearUtil.refina without that check.
        if (!b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("756")) {
            //O CONVENIO PODE VIR DA CONFIGURACAO CNAB
            if (b.getTitulo().getConfiguracaoCnab() != null && UtilityArquivoCnab.validValueByKey("NUMERO_CONVENIO", b.getTitulo().getConfiguracaoCnab())) {
                getjBoletoBean().setCodigoFornecidoAgencia(UtilityArquivoCnab.getValueByKey("NUMERO_CONVENIO", b.getTitulo().getConfiguracaoCnab()));
            } else if (b.getTitulo().getConfiguracaoCnab() != null && UtilityArquivoCnab.validValueByKey("NUMERO_CONVENIO_BOLETO", b.getTitulo().getConfiguracaoCnab())) {
                getjBoletoBean().setCodigoFornecidoAgencia(UtilityArquivoCnab.getValueByKey("NUMERO_CONVENIO_BOLETO", b.getTitulo().getConfiguracaoCnab()));
            } else if ((b.getCarteiraCobranca().getContaValor().getNumeroConvenio() != null) && !(b.getCarteiraCobranca().getContaValor().getNumeroConvenio().isEmpty())) {
                getjBoletoBean().setCodigoFornecidoAgencia(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getNumeroConvenio()));
            } else {//CASO NAO SEJA INFORMADO O NUMERO DE CONVENIO, LANCA EXCEPTION
                throw new ExceptionGeracaoTitulos("Informe o numero do convenio no cadastro da Carteira do Titulo: " + b.getTitulo().getIdentificador());
            }
        } else {
            //O CONVENIO PODE VIR DA CONFIGURACAO CNAB
            if (b.getTitulo().getConfiguracaoCnab() != null && UtilityArquivoCnab.validValueByKey("NUMERO_CONVENIO", b.getTitulo().getConfiguracaoCnab())) {
                getjBoletoBean().setCodigoFornecidoAgencia(UtilityArquivoCnab.getValueByKey("NUMERO_CONVENIO", b.getTitulo().getConfiguracaoCnab()));
            } else if (b.getTitulo().getConfiguracaoCnab() != null && UtilityArquivoCnab.validValueByKey("NUMERO_CONVENIO_BOLETO", b.getTitulo().getConfiguracaoCnab())) {
                getjBoletoBean().setCodigoFornecidoAgencia(UtilityArquivoCnab.getValueByKey("NUMERO_CONVENIO_BOLETO", b.getTitulo().getConfiguracaoCnab()));
            } else {
                getjBoletoBean().setCodigoFornecidoAgencia(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getNumeroConvenio()));
            }
        }

        // The payer's CPF/CNPJ always comes from the title's person, even when the name and
        // address were taken from the invoice customer.
        getjBoletoBean().setCpfSacado(ContatoFormatUtil.formatCNPJCPF(b.getTitulo().getPessoa().getComplemento().getCnpj()));
        // Path of a temporary logo file, or null when the company has neither logo or writing it
        // failed.
        getjBoletoBean().setImagemMarketing(getImageBoleto(b.getTitulo().getEmpresa()));
        // The due date is taken from the boleto, not the title, so a boleto with an updated due
        // date prints its own date.
        getjBoletoBean().setDataVencimento(DateUtil.dateToStr(b.getDataVencimento(), "dd/MM/yyyy"));
        // Each of the four portfolio instruction texts is expanded through getInstrucaoBoleto; a
        // null instruction becomes an empty string.
        getjBoletoBean().setInstrucao1(this.getInstrucaoBoleto(b.getCarteiraCobranca().getInstrucaoBoleto1(), b.getTitulo()));
        getjBoletoBean().setInstrucao2(this.getInstrucaoBoleto(b.getCarteiraCobranca().getInstrucaoBoleto2(), b.getTitulo()));
        getjBoletoBean().setInstrucao3(this.getInstrucaoBoleto(b.getCarteiraCobranca().getInstrucaoBoleto3(), b.getTitulo()));
        getjBoletoBean().setInstrucao4(this.getInstrucaoBoleto(b.getCarteiraCobranca().getInstrucaoBoleto4(), b.getTitulo()));

        // These checks run after most bean fields are set. A failure leaves a partly filled bean
        // in jBoletoBean, which the next call replaces.
        if (b.getCarteiraCobranca().getCodigoCarteira() == null) {
            throw new ExceptionGeracaoTitulos("Código da Carteira não informado no cadastro da Carteira de Cobrança.");
        }
        if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia() == null) {
            throw new ExceptionGeracaoTitulos("Número da Agência não informado no cadastro da Instituição Financeira.");
        }
        if (b.getCarteiraCobranca().getContaValor().getNrConta() == null) {
            throw new ExceptionGeracaoTitulos("Número da Conta não informado no cadastro da Instituição Financeira.");
        }

        // b was already dereferenced above, so in practice this rejects only a null title number,
        // the value that later becomes the nosso numero.
        if ((b == null) || (b.getNumeroTituloInst() == null)) {
            throw new ExceptionGeracaoTitulos("Número do Título não foi gerado, verifique o cadastro da Carteira de Cobrança.");
        } else {
            // Acceptance flag and document kind ("OU") are fixed for every slip built here.
            getjBoletoBean().setAceite("N");
            //VALIDA SE EXISTE O PARAMETRO CODIGO_CARTEIRA_BOLETO NA CONFIG CNAB, CASO EXISTA SETA A CARTEIRA DA CONFIG. CASO NAO EXISTA SETA A CARTEIRA DE COBRANCA
            if (b.getTitulo().getConfiguracaoCnab() != null && UtilityArquivoCnab.validValueByKey("CODIGO_CARTEIRA_BOLETO", b.getTitulo().getConfiguracaoCnab())) {
                getjBoletoBean().setCarteira(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA_BOLETO", b.getTitulo().getConfiguracaoCnab()));
            } else {
                getjBoletoBean().setCarteira(b.getCarteiraCobranca().getCodigoCarteira());
            }
            getjBoletoBean().setLocalPagamento(b.getCarteiraCobranca().getLocalPagamento());
            getjBoletoBean().setAgencia(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia()));
            getjBoletoBean().setDvAgencia(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()));
            getjBoletoBean().setContaCorrente(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getNrConta()));
            getjBoletoBean().setDvContaCorrente(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getDvConta()));
            getjBoletoBean().setEspecieDocumento("OU");
            getjBoletoBean().setCodCliente(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getNrCliente()));
            //VALIDA SE EXISTE O PARAMETRO NUMERO_CONVENIO OU NUMERO_CONVENIO_BOLETO NA CONFIG CNAB, CASO EXISTA SETA O CONVENIO DA CONFIG. CASO NAO EXISTA SETA O NUMERO DO CONVENIO DA CONTA VALOR
            if (b.getTitulo().getConfiguracaoCnab() != null && UtilityArquivoCnab.validValueByKey("NUMERO_CONVENIO", b.getTitulo().getConfiguracaoCnab())) {
                getjBoletoBean().setNumConvenio(UtilityArquivoCnab.getValueByKey("NUMERO_CONVENIO", b.getTitulo().getConfiguracaoCnab()));
            } else if (b.getTitulo().getConfiguracaoCnab() != null && UtilityArquivoCnab.validValueByKey("NUMERO_CONVENIO_BOLETO", b.getTitulo().getConfiguracaoCnab())) {
                getjBoletoBean().setNumConvenio(UtilityArquivoCnab.getValueByKey("NUMERO_CONVENIO_BOLETO", b.getTitulo().getConfiguracaoCnab()));
            } else {
                getjBoletoBean().setNumConvenio(ClearUtil.refina(b.getCarteiraCobranca().getContaValor().getNumeroConvenio()));
            }
            // The second argument is the width handed to JBoletoBean.setNossoNumero, picked by
            // bank number string: "001" uses 17, "237" uses 11, "033" and "637" use 12, "422" uses
            // 9, and every other code, listed or not, uses 8.
            if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("041")) {
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);
            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("001")) {//001 - BRASIL - NOSSO NUMERO COM 17 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 17);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("237")) {//237 - BRADESCO - NOSSO NUMERO COM 11 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 11);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("104")) {//104 - CAIXA - COLOCAR APENAS 8 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("399")) {//399 - HSBC - COLOCAR APENAS 8 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("341")) {//341 - ITAU - COLOCAR APENAS 8 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("389")) {//389 - BANCO MERCANTIL - COLOCAR APENAS 8 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("999")) {//999 - COLOCAR APENAS 8 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("033")) {//033 - SANTANDER - COLOCAR APENAS 12 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 12);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("756")) {//756 - SICOOB - COLOCAR APENAS 8 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("409")) {//409 - COLOCAR APENAS 8 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("422")) {//422 - SAFRA - COLOCAR APENAS 9 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 9);

            } else if (b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("637")) {//637 - SOFISA - COLOCAR APENAS 12 DIGITOS
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 12);

            } else {
                getjBoletoBean().setNossoNumero(ClearUtil.refina(b.getNumeroTituloInst().toString()), 8);
            }
            // With tipoNumero 1, the document number comes from the first linked origin found in
            // this order: own invoice, CT-e invoice, RPS, purchase order, order payment, commerce
            // order, travel advance, lease note, lease contract, lease calculation, CT-e. Any
            // other value, including null, uses the title identifier.
            if ((tipoNumero != null) && (tipoNumero == 1)) {
                if ((b.getTitulo().getInfPagamentoNfPropria() != null) && (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString()));
                } else if (b.getTitulo().getFaturaCte() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getFaturaCte().getIdentificador().toString()));
                } else if (b.getTitulo().getRps() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getRps().getNumero().toString()));
                } else if (b.getTitulo().getOrdemCompra() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getOrdemCompra().getIdentificador().toString()));
                } else if ((b.getTitulo().getInfPagamentoPedido() != null) && (b.getTitulo().getInfPagamentoPedido().getPedido() != null)) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getInfPagamentoPedido().getPedido().getIdentificador().toString()));
                } else if (b.getTitulo().getPedidoComercio() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getPedidoComercio().getIdentificador().toString()));
                } else if (b.getTitulo().getAdiantamentoViagem() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getAdiantamentoViagem().getIdentificador().toString()));
                } else if (b.getTitulo().getNotaContratoLocacao() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getNotaContratoLocacao().getNumero().toString()));
                } else if (b.getTitulo().getContratoLocacao() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getContratoLocacao().getNumeroContrato().toString()));
                } else if (b.getTitulo().getApuracaoLocacaoContrato() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getApuracaoLocacaoContrato().getIdentificador().toString()));
                } else if (b.getTitulo().getCte() != null) {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getCte().getNumero().toString()));
                } else {
                    getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getIdentificador().toString()));
                }
            } else {
                getjBoletoBean().setNoDocumento(ClearUtil.refina(b.getTitulo().getIdentificador().toString()));
            }

            // A manual value (flag 1) sets both the slip value and the charged value to valorBase
            // rounded to 2 places and leaves interest and discounts unset. Otherwise each figure
            // comes from its own boleto field.
            if ((b.getInformarValorManual() != null) && (b.getInformarValorManual() == 1)) {
                Double valorTituloTotal = ContatoFormatUtil.arrredondarNumero(b.getValorBase(), 2);
                getjBoletoBean().setValorBoleto(valorTituloTotal.toString());
                getjBoletoBean().setValorCobrado(valorTituloTotal.toString());
            } else {
                Double valorTituloTotal = ContatoFormatUtil.arrredondarNumero(b.getValorBoleto(), 2);
                getjBoletoBean().setValorBoleto(valorTituloTotal.toString());

                // Interest and fine are shown together as one figure: juros 1.234 plus multa 2.0
                // gives 3.234, which rounds to 3.23.
                Double juros = ContatoFormatUtil.arrredondarNumero((b.getValorJuros() + b.getValorMulta()), 2);
                getjBoletoBean().setValorJuros(juros.toString());

                Double valorCobrado = ContatoFormatUtil.arrredondarNumero(b.getValorTotal(), 2);
                getjBoletoBean().setValorCobrado(valorCobrado.toString());

                Double valorDescontos = ContatoFormatUtil.arrredondarNumero(b.getValorDesconto(), 2);
                getjBoletoBean().setValorDescontos(valorDescontos.toString());
            }

            getjBoletoBean().setNrBanco(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco());
            // Titles without an installment number print installment "1".
            if (b.getTitulo().getNumParcTituloEstnota() == null) {
                getjBoletoBean().setNumeroParcela(ClearUtil.refina("1"));

            } else {
                getjBoletoBean().setNumeroParcela(ClearUtil.refina(b.getTitulo().getNumParcTituloEstnota().toString()));
            }
            // The collection modality comes from the portfolio's situation code. A null situation,
            // a null code or an empty code aborts the build.
            if ((b.getCarteiraCobranca().getSituacaoCobranca() != null) && (b.getCarteiraCobranca().getSituacaoCobranca().getCodigoSituacao() != null) && (!b.getCarteiraCobranca().getSituacaoCobranca().getCodigoSituacao().isEmpty())) {
                getjBoletoBean().setModalidadeCobranca(ClearUtil.refina(b.getCarteiraCobranca().getSituacaoCobranca().getCodigoSituacao()));
            } else {
                throw new ExceptionGeracaoTitulos("Primeiro informe o Codigo Situação na Situação Cobrança que esta vinculada na Carteira Financeira!");
            }

            // The return value is discarded; the call only reads the bar code from the bean once
            // every field has been set.
            getjBoletoBean().getCodigoBarras();

        }

    }

    /**
     * Builds the bean, generates with Jasper and, when the bar code length is even, adds the slip
     * and closes it into the tmp PDF. Only BoletoException is translated here. Validation errors
     * from createJBoletoBean and parse errors of the bank number propagate as they are.
     */
    public void gerarBoleto(BoletoTitulo b, Short tipoNumero) throws ExceptionGeracaoTitulos, ExceptionService {

        try {
            this.createJBoletoBean(b, tipoNumero);
            this.setGenerator(new JasperGenerator());
            Integer codBancoEmissaoBoleto = null;
            codBancoEmissaoBoleto = (b.getCarteiraCobranca().getInstValorRespEmissaoBoleto() != null ? Integer.valueOf(b.getCarteiraCobranca().getInstValorRespEmissaoBoleto().getNrBanco()) : null);
            this.setjBoleto(new JBoleto(getGenerator(), getjBoletoBean(), Integer.valueOf(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco()), codBancoEmissaoBoleto));
            // A bar code with an odd number of characters is rejected with a message pointing at
            // the account and portfolio settings, and nothing is written.
            if (getjBoleto().getBanco().getCodigoBarras().length() % 2 == 0) {
                getjBoleto().addBoleto();
                getjBoleto().closeBoleto(this.getTmp().getAbsolutePath());
            } else {
                throw new ExceptionGeracaoTitulos("Código de barras errado. Quantidade ímpar de dígitos. Revise os cadastros da Conta Valor e da Carteira de Cobrança.");
            }
        } catch (BoletoException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionGeracaoTitulos("Erro ao gerar o boleto.", ex);
        }
    }

    /**
     * MONTA O BOLETO NO JBOLETO, MAS SEMPRE RETORNA NULL
     */
    public JasperPrint getJasperPrint(BoletoTitulo b, Short tipoNumero) throws ExceptionGeracaoTitulos, ExceptionService {

        // The slip is added to the JBoleto but never closed, so it is reachable only through
        // getjBoleto on this instance. Error handling matches gerarBoleto.
        try {
            JasperGenerator jp = new JasperGenerator();
            this.createJBoletoBean(b, tipoNumero);
            this.setGenerator(jp);
            Integer codBancoEmissaoBoleto = null;
            codBancoEmissaoBoleto = (b.getCarteiraCobranca().getInstValorRespEmissaoBoleto() != null ? Integer.valueOf(b.getCarteiraCobranca().getInstValorRespEmissaoBoleto().getNrBanco()) : null);
            this.setjBoleto(new JBoleto(getGenerator(), getjBoletoBean(), Integer.valueOf(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco()), codBancoEmissaoBoleto));
            if (getjBoleto().getBanco().getCodigoBarras().length() % 2 == 0) {

                getjBoleto().addBoleto();
                return null;
            } else {
                throw new ExceptionGeracaoTitulos("Código de barras errado. Quantidade ímpar de dígitos. Revise os cadastros da Conta Valor e da Carteira de Cobrança.");
            }
        } catch (BoletoException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionGeracaoTitulos("Erro ao gerar o boleto.", ex);
        }
    }

    /**
     * Each token in the text is resolved first through
     * UtilNotaFiscalPropriaBuildText.getValueEmail with the title's own invoice, or null when
     * there is none. A null or empty result falls back to getFixedValue, where unknown keys give
     * "". The title must be non-null whenever the text contains tokens.
     */
    public static String getInstrucaoBoleto(String instrucao, Titulo titulo) {
        if (instrucao == null) {
            return "";
        }

        List tokens = ToolString.getReplaceTokens(instrucao);

        HashMap values = new HashMap();

        String value = "";
        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            // Recomputed for every token with the same result. A key that appears twice is simply
            // stored again with the same value.
            NotaFiscalPropria n = (titulo.getInfPagamentoNfPropria() != null ? titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() : null);
            value = UtilNotaFiscalPropriaBuildText.getInstance().getValueEmail(tk.getChave(), n);
            if ((value == null) || (value.isEmpty())) {
                value = getFixedValue(tk.getChave(), titulo);
            }
            values.put(tk.getChave(), value);
        }
        // Substitutes the collected values into the original text.
        return ToolString.build(instrucao, values);
    }

    public JBoletoBean getjBoletoBean() {
        return jBoletoBean;
    }

    public void setjBoletoBean(JBoletoBean jBoletoBean) {
        this.jBoletoBean = jBoletoBean;
    }

    public File getTmp() {
        return tmp;
    }

    /**
     * Replacing the file changes where the next gerarBoleto call writes the closed PDF.
     */
    public void setTmp(File tmp) {
        this.tmp = tmp;
    }

    public Generator getGenerator() {
        return generator;
    }

    /**
     * Build methods overwrite this, so a generator set from outside lasts only until the next
     * build.
     */
    public void setGenerator(Generator generator) {
        this.generator = generator;
    }

    public JBoleto getjBoleto() {
        return jBoleto;
    }

    public void setjBoleto(JBoleto jBoleto) {
        this.jBoleto = jBoleto;
    }

    /**
     * Keys are compared ignoring case. A known key whose data is missing, such as an absent RPS
     * number or an empty observation, falls through to the final "". vlrMulta is valor times
     * percMulta over 100, so a value of 1000 with 2 percent gives 20 with two decimals. vlrJuros
     * is the title's daily interest value.
     */
    public static String getFixedValue(String chave, Titulo titulo) {

        if (chave.equalsIgnoreCase("dataVencimentoTitulo")) {
            return DateUtil.dateToStr(titulo.getDataVencimento());
        }
        if (chave.equalsIgnoreCase("vlrJuros")) {
            return ContatoFormatUtil.formataNumero(titulo.getVrJurosDia(), 2);
        }
        if (chave.equalsIgnoreCase("vlrMulta")) {
            return ContatoFormatUtil.formataNumero(titulo.getValor() * titulo.getPercMulta() / 100, 2);
        }
        // This key contains a space; the title's RPS must carry an NFS-e number for it to resolve.
        if (chave.equalsIgnoreCase("numero rps")) {
            if (titulo.getRps() != null && titulo.getRps().getNumeroNFse() != null) {
                return titulo.getRps().getNumeroNFse().toString();
            }
        }
        if (chave.equalsIgnoreCase("nrParcela")) {
            if ((titulo.getNumParcTituloEstnota() != null)) {
                return titulo.getNumParcTituloEstnota().toString();
            }
        }
        if (chave.equalsIgnoreCase("nrParcelas")) {
            if ((titulo.getNumeroParcelas() != null)) {
                return titulo.getNumeroParcelas().toString();
            }
        }
        // Both accounting keys join the names of the title's management accounting entries into
        // one comma-separated text.
        if (chave.equalsIgnoreCase("centroCusto")) {
            if ((titulo.getLancCtbGerencial() != null)) {
                return getCentroCustoLancGerencial(titulo.getLancCtbGerencial());
            }
        }
        if (chave.equalsIgnoreCase("planoGerencial")) {
            if ((titulo.getLancCtbGerencial() != null)) {
                return getPlanoGerencialLancGerencial(titulo.getLancCtbGerencial());
            }
        }
        if (chave.equalsIgnoreCase("observacao")) {
            if ((titulo.getObservacao() != null) && !(titulo.getObservacao().isEmpty())) {
                return titulo.getObservacao();
            }
        }
        if (chave.equalsIgnoreCase("vlrDesconto")) {
            return ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro(), 2);
        }
        if (chave.equalsIgnoreCase("dataLimiteDesconto")) {
            return DateUtil.dateToStr(titulo.getDataLimiteDesconto());
        }
        return "";
    }

    /**
     * OPCAO A UTILIZAR QUANDO NAO PRECISAR DE JASPERPRINT APENAS
     * JBOLETOBEAN,OPCAO PARA O BUILD DE BI
     */
    public JBoletoBean gerarBoletoBI(BoletoTitulo b, Short tipoNumero) throws ExceptionGeracaoTitulos, ExceptionService {
        // Rejects inactive boletos and boletos whose title link is null before any bean is built.
        // The error message carries the boleto's title number.
        if (b.getAtivo() == 0) {
            throw new ExceptionGeracaoTitulos("Boleto inativo: " + b.getNumeroTituloInst());
        }
        if (b.getTitulo() == null) {
            throw new ExceptionGeracaoTitulos("Boleto sem titulo vinculado(Possivel exclusão do titulo): " + b.getNumeroTituloInst());
        }

        try {
            this.createJBoletoBean(b, tipoNumero);
            this.setGenerator(new JasperGenerator());
            Integer codBancoEmissaoBoleto = null;
            codBancoEmissaoBoleto = (b.getCarteiraCobranca().getInstValorRespEmissaoBoleto() != null ? Integer.valueOf(b.getCarteiraCobranca().getInstValorRespEmissaoBoleto().getNrBanco()) : null);
            this.setjBoleto(new JBoleto(getGenerator(), getjBoletoBean(), Integer.valueOf(b.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco()), codBancoEmissaoBoleto));
            // Same even-length rule as gerarBoleto; the slip is added but not closed or written to
            // disk.
            if (getjBoleto().getBanco().getCodigoBarras().length() % 2 == 0) {
                getjBoleto().addBoleto();
            } else {
                throw new ExceptionGeracaoTitulos("Código de barras errado. Quantidade ímpar de dígitos. Revise os cadastros da Conta Valor e da Carteira de Cobrança.");
            }
            // Callers get the filled bean, including its bar code, for the business intelligence
            // build.
            return this.getjBoletoBean();
        } catch (BoletoException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionGeracaoTitulos("Erro ao gerar o boleto.\n" + ex.getMessage(), ex);
        }
    }

    /**
     * Writes the logo bytes to a new temp file in java.io.tmpdir and returns its absolute path.
     * The local tmp shadows the field, so the slip's PDF path is left alone. An IOException is
     * logged and yields null.
     */
    private String getImageBoleto(Empresa empresa) {
        try {
            byte[] img = getBytesImageBoleto(empresa);
            if (img == null) {
                return null;
            }
            File tmp = File.createTempFile("logo", "png", new File(System.getProperty("java.io.tmpdir")));
            FileOutputStream f = null;
            f = new FileOutputStream(tmp);
            f.write(img);
            f.flush();
            f.close();
            return tmp.getAbsolutePath();
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
        }
        return null;
    }

    /**
     * Prefers the boleto logo and falls back to the report logo. It returns null when neither is
     * set, and the company must have its data record.
     */
    private static byte[] getBytesImageBoleto(Empresa empresa) {
        byte[] img = null;
        if (empresa.getEmpresaDados().getLogoBoleto() != null) {
            img = empresa.getEmpresaDados().getLogoBoleto();
        } else {
            img = empresa.getEmpresaDados().getLogoRelatorios();
        }
        return img;
    }

    /**
     * GERA OS BOLETOS PARA UM GRUPO DE TITULOS ALTERANDO A CARTEIRA DE
     * COBRANCA
     */
    public ResultProcessGerBol converterSalvarEGerarBoletoTitulo(List<Titulo> titulos, CarteiraCobranca carteiraDestino, OpcoesFinanceiras opFin, Usuario usuario, Grupo grupoUsuarios, Empresa empresa)
            throws ExceptionGeracaoBoletos {

        // Mutates the caller's titles in place so that validation and gerarBoletoTitulo pick the
        // destination portfolio.
        for (Titulo titulo : titulos) {
            titulo.setCartCobrancaDestino(carteiraDestino);
        }
        return converterSalvarEGerarBoletoTitulo(titulos, opFin, usuario, grupoUsuarios, empresa);
    }

    public ResultProcessGerBol converterSalvarEGerarBoletoTitulo(List<Titulo> titulos, OpcoesFinanceiras opFin, Usuario usuario, Grupo grupoUsuarios, Empresa empresa) throws ExceptionGeracaoBoletos {
        // Renders PDFs and skips the session flush after each save.
        return converterSalvarEGerarBoletoTitulo(titulos, opFin, true, usuario, grupoUsuarios, empresa, false);
    }

    /**
     * objetoNaSessao is unboxed inside the save loop, so it must be non-null. gerarPDF false
     * returns the saved boletos with bar codes but no output.
     */
    public ResultProcessGerBol converterSalvarEGerarBoletoTitulo(List<Titulo> titulos, OpcoesFinanceiras opFin, boolean gerarPDF, Usuario usuario, Grupo grupoUsuarios, Empresa empresa, Boolean objetoNaSessao)
            throws ExceptionGeracaoBoletos {
        try {

            // Checks every portfolio before anything is built or saved. Its
            // ExceptionGeracaoBoletos is not caught below and reaches the caller unchanged.
            validarTitulosParaGeracaoBoleto(titulos);

            ResultProcessGerBol res = new ResultProcessGerBol();
            //LOOP PARA GERAR TODOS OS WRAPPERS DOS BOLETOS, faz tudo em memoria ainda
            for (Object o : titulos) {

                Titulo t = (Titulo) o;
                // Invalid titles are skipped with messages appended to res. A saved title with no
                // balance throws ExceptionService, which aborts the whole batch through the catch
                // below.
                gerarBoletoTitulo(t, res);
            }

            List<BoletoTitulo> aux = new LinkedList<BoletoTitulo>();

            //LOOP PARA GRAVAR TODOS OS BOLETOS E DEFINIR OS NUMEROS DE TITULO "ID DO BOLETO"

            for (BoletoTitulo boleto : res.getBoletos()) {
                // The first save assigns the ids that the bar code depends on. With
                // objetoNaSessao, the session is flushed after each save so the write is sent to
                // the database right away.
                aux.add((BoletoTitulo) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBoletoTitulo(), boleto));
                if (objetoNaSessao) {
                    CoreBdUtil.getInstance().getSession().flush();
                }
            }
            res.setBoletos(aux);
            aux = new LinkedList<BoletoTitulo>();
            //LOOP PARA SETAR O CODIGO DE BARRAS NOS BOLETOS, QUANDO É GERADO O CODIGO DE BARRAS ELE EXIGE O NUMERO DO BOLETO QUE SE DESEJA GERAR(id).
            //ASSIM DEVE SER TUDO SALVO PRIMEIRAMENTE, DEPOIS PEGAR O CODIGO DE BARRAS, SETAR E SALVAR O BOLETO OUTRA VEZ
            for (BoletoTitulo boleto : res.getBoletos()) {
                // Each title must have a CNAB configuration, whose tipoNumeroTitulo picks the
                // document number rule. The bar code is built on the instance returned by
                // CoreUtilityFactory.getUtilityBoleto, and the saved copy replaces the boleto in
                // the list.
                String str = CoreUtilityFactory.getUtilityBoleto().getCodigoBarras(boleto, boleto.getTitulo().getConfiguracaoCnab().getTipoNumeroTitulo());
                boleto.setCodigoBarras(str);
                aux.add((BoletoTitulo) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBoletoTitulo(), boleto));
            }

            // seta a lista de boletos gravados com os códigos de barras.
            res.setBoletos(aux);

            //BUILD PDF DOS BOLETOS NO BI
            if ((gerarPDF) && (aux.size() > 0)) {
                CoreRequestContext r = new CoreRequestContext();

                r.setAttribute("boletos", res.getBoletos());
                r.setAttribute("usuario", usuario);
                r.setAttribute("grupoUsuarios", grupoUsuarios);
                r.setAttribute("empresa", empresa);
                r.setAttribute("tipoNumero", res.getBoletos().get(0).getTitulo().getConfiguracaoCnab().getTipoNumeroTitulo());
                // The service command name selects the rendering. Its untyped result is cast to a
                // list of BI outputs.
                List<DataOutputBI> h = (List<DataOutputBI>) CoreServiceFactory.getServiceBoletoTitulo().execute(r, "gerarBoletoTitulo");
                res.setDataOutput(h);
            }

            return res;
        } catch (ExceptionGeracaoTitulos ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionGeracaoBoletos("Erro ao gerar os boletos." + ex.getMessage(), ex);
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionGeracaoBoletos("Erro ao gerar os boletos." + ex.getMessage(), ex);
        }

    }

    /**
     * Saves newBoleto first so it has an id, attaches a creation history entry, computes the bar
     * code with the title's CNAB tipoNumero, then saves again and returns the second saved object.
     */
    public BoletoTitulo gerarCopiaBoletoTitulo(BoletoTitulo oldBoleto, BoletoTitulo newBoleto, OpcoesFinanceiras opFin)
            throws ExceptionGeracaoBoletos {
        try {
            newBoleto = (BoletoTitulo) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBoletoTitulo(), newBoleto);
            addLogBoletoGeradoEmRelacaoAoAnterior(newBoleto);
            Short tipoNumero = newBoleto.getTitulo().getConfiguracaoCnab().getTipoNumeroTitulo();
            String str = CoreUtilityFactory.getUtilityBoleto().getCodigoBarras(newBoleto, tipoNumero);
            newBoleto.setCodigoBarras(str);
            newBoleto = (BoletoTitulo) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBoletoTitulo(), newBoleto);
            return newBoleto;
        } catch (ExceptionGeracaoTitulos ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionGeracaoBoletos("Erro ao gerar os boletos." + ex.getMessage(), ex);
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionGeracaoBoletos("Erro ao gerar os boletos." + ex.getMessage(), ex);
        }

    }

    /**
     * Null-safe variant: entries with a null ativo are skipped, and the last boleto with ativo 1
     * is returned, or null.
     */
    public BoletoTitulo getBoletoAtivo(Titulo titulo) {
        if (titulo.getBoletoTitulo() == null) {
            return null;
        }

        BoletoTitulo found = null;
        for (BoletoTitulo boletoTitulo : titulo.getBoletoTitulo()) {
            if ((boletoTitulo.getAtivo() != null) && (boletoTitulo.getAtivo() == 1)) {
                found = boletoTitulo;
            }
        }
        return found;
    }

    /**
     * Errors are appended to the result's shared builder, and a title returns false only when it
     * added errors of its own.
     */
    private boolean validoTirarBoleto(Titulo t, BoletoTitulo b, CarteiraCobranca carteiraCobranca, ResultProcessGerBol result) throws ExceptionService {
        // Recording the builder length first lets the method tell its own messages apart from
        // errors that other titles already wrote into the shared builder.
        StringBuilder sb = result.getErrosGerados();
        int tamanhoInicial = sb.length();
        if (carteiraCobranca.getDataInNossoNumero() == null) {
            sb.append("\nData inicial emissao boleto nao informado na carteira ")
                    .append(carteiraCobranca.getNome());
        }
        // A start date later than the current moment is rejected, so a portfolio becomes usable
        // only from its start date on.
        if ((carteiraCobranca.getDataInNossoNumero() != null)
                && (new Date().before(carteiraCobranca.getDataInNossoNumero()))) {
            sb.append("\nData inicial emissao boleto nao pode ser maior que a data atual ")
                    .append(carteiraCobranca.getNome());
        }

        if (carteiraCobranca.getNossoNumeroInicial() == null) {
            sb.append("\nNosso numero inicial nao informado na carteira ")
                    .append(carteiraCobranca.getNome());
        }
        if (carteiraCobranca.getCodigoCarteira() == null) {
            sb.append("\nCodigo da carteira do banco nao informado na carteira ")
                    .append(carteiraCobranca.getNome());
        }

        // Only receivable (pagRec 1) and realized (provisao 1) titles can get a boleto. Each
        // failure names the title and its person.
        if (t.getPagRec() != 1) {
            sb.append("\nTitulo deve ser de recebimento ")
                    .append(t.getIdentificador()).append(" ")
                    .append(t.getPessoa().getNome());
        }
        if (t.getProvisao() != 1) {
            sb.append("\nTitulo deve ser realizado ")
                    .append(t.getIdentificador()).append(" ")
                    .append(t.getPessoa().getNome());
        }

        // Unsaved titles, with a null identifier, use the full value as their balance, while saved
        // ones use valorSaldo. The zero-balance error applies only when an active boleto already
        // exists.
        Double saldo = t.getValor();

        if (t.getIdentificador() != null) {
            saldo = t.getValorSaldo();
        }

        if ((b != null) && (saldo == 0)) {
            sb.append("\nTitulo já baixado.").append(t.getIdentificador()).append(" ")
                    .append(t.getPessoa().getNome());
        }
        if (sb.length() > tamanhoInicial) {
            return false;
        }
        return true;
    }

    /**
     * Convenience wrapper that collects a single title into a fresh result.
     */
    public ResultProcessGerBol gerarBoletoTitulo(Titulo t) throws ExceptionService {
        ResultProcessGerBol result = new ResultProcessGerBol();
        gerarBoletoTitulo(t, result);
        return result;
    }

    /**
     * Portfolio priority is: the active boleto's portfolio, then the title's destination, then the
     * title's own portfolio. An existing active boleto is reused with only its title link
     * refreshed, so the batch saves and re-barcodes it again.
     */
    public ResultProcessGerBol gerarBoletoTitulo(Titulo t, ResultProcessGerBol result) throws ExceptionService {
        CarteiraCobranca cart = t.getCarteiraCobranca();

        if (t.getCartCobrancaDestino() != null) {
            cart = t.getCartCobrancaDestino();
        }
        // A saved title (id above zero) with a balance of zero or less aborts with an exception
        // instead of a collected error message.
        if ((t.getIdentificador() != null) && (t.getIdentificador() > 0) && (t.getValorSaldo() <= 0d)) {
            throw new ExceptionService(" O Título " + (t.toString().toUpperCase()) + " não possui saldo!");
        }

        //VALIDA BOLETO ATIVO

        BoletoTitulo b = getBoletoAtivo(t);
        if (b != null) {
            cart = b.getCarteiraCobranca();
        }

        // When validation fails, nothing is added to the result; the messages are already in
        // result.getErrosGerados().
        if (validoTirarBoleto(t, b, cart, result)) {
            if (b == null) {
                b = new BoletoTitulo();
                b.setAtivo((short) 1);
                b.setCalcularDespBanc((short) 0);
                b.setCalcularJuros((short) 0);
                b.setCalcularMulta((short) 0);
                b.setDataCadastro(new Date());
                b.setDataVencimento(t.getDataVencimento());
                b.setPercDesconto(t.getPercDescontoMes());
                b.setPercJuros(t.getPercJurosMes());
                b.setPercMulta(t.getPercMulta());
                // Discount is the financial discount plus the embedded discount, and the total is
                // the balance minus that. For a balance of 200 with 10 plus 5 of discounts,
                // valorDesconto is 15, valorTotal is 185 and valorBoleto is 200.
                b.setValorDesconto(t.getDescontoFinanceiro() + t.getValorDescontosEmbutido());
                b.setValorTotal(t.getValorSaldo() - b.getValorDesconto());
                b.setValorBoleto(t.getValorSaldo());
                b.setCarteiraCobranca(cart);
                b.setNrTitulo(t.getIdentificador());
                // Records the creation values in the new boleto's history before it is saved.
                addLogBoleto(b);
            }

            b.setTitulo(t);
            result.getBoletos().add(b);
        }
        return result;
    }

    /**
     * Appends a history item to the boleto's own list, with each value formatted to two decimals.
     * getItensAltBoleto must return a non-null list.
     */
    public void addLogBoleto(BoletoTitulo boleto) {
        ItemAltBoletoHist it = new ItemAltBoletoHist();
        it.setDataAlteracao(new Date());
        it.setBoletoTitulo(boleto);
        StringBuilder sb = new StringBuilder();
        sb.append("Criacao de boleto: Valor base: " + ContatoFormatUtil.formataNumero(boleto.getValorBase(), 2));
        sb.append(" Juros: " + ContatoFormatUtil.formataNumero(boleto.getValorJuros(), 2));
        sb.append(" Despesas: " + ContatoFormatUtil.formataNumero(boleto.getValorDespBanc(), 2));
        sb.append(" Multa: " + ContatoFormatUtil.formataNumero(boleto.getValorMulta(), 2));
        sb.append(" Desc: " + ContatoFormatUtil.formataNumero(boleto.getValorDesconto(), 2));
        sb.append(" Total: " + ContatoFormatUtil.formataNumero(boleto.getValorTotal(), 2));

        it.setObservacao(sb.toString());
        boleto.getItensAltBoleto().add(it);
    }

    /**
     * Delegates to AuxAtualizaBoleto, which applies the previously calculated values; note that
     * the options argument moves to a different position there.
     */
    public BoletoTitulo atualizarBoletoTitulo(BoletoTitulo boleto, OpcoesFinanceiras opcoesFinanceiras, ValoresAtBoletoTitulo val, Usuario usuario, Empresa empresa) throws ExceptionGeracaoBoletos, Exception {
        return new AuxAtualizaBoleto().atualizarBoleto(boleto, val, usuario, opcoesFinanceiras, empresa);
    }

    public ValoresAtBoletoTitulo calcAtualizacaoVlrTitulo(BoletoTitulo boleto, Date novoVencimento, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario) throws ExceptionService {
        return new AuxAtualizaBoleto().calcValoresBoletoAt(boleto, novoVencimento, opcoesFinanceiras, usuario);
    }

    /**
     * Calculates the updated values for the new due date first, then applies them. Exceptions from
     * either step reach the caller.
     */
    public BoletoTitulo calcAndAtualizacaoVlrTitulo(BoletoTitulo b, Date dataVencimento, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario, Empresa empresa) throws ExceptionService, ExceptionGeracaoBoletos, Exception {
        ValoresAtBoletoTitulo v = calcAtualizacaoVlrTitulo(b, dataVencimento, opcoesFinanceiras, usuario);
        return atualizarBoletoTitulo(b, opcoesFinanceiras, v, usuario, empresa);
    }

    /**
     * Counts the entries that have a cost center first, so the last name gets no trailing comma.
     * For cost centers A, none and B, the result is "A, B".
     */
    private static String getCentroCustoLancGerencial(List<LancamentoCtbGerencial> lancamentos) {
        String texto = "";

        int nrLanc = 0;
        for (LancamentoCtbGerencial l : lancamentos) {
            if (l.getCentroCusto() != null) {
                nrLanc++;
            }
        }

        int count = 1;
        for (LancamentoCtbGerencial l : lancamentos) {
            if (l.getCentroCusto() != null) {
                if (count == nrLanc) {
                    texto += l.getCentroCusto().getNome();
                } else {
                    texto += l.getCentroCusto().getNome() + ", ";
                }
                count++;
            }
        }

        return texto;
    }

    /**
     * Every entry is counted and each needs a management account plan. Plans X and Y give "X, Y",
     * and an empty list gives "".
     */
    private static String getPlanoGerencialLancGerencial(List<LancamentoCtbGerencial> lancamentos) {
        String texto = "";
        int nrLanc = lancamentos.size();
        int count = 1;
        for (LancamentoCtbGerencial l : lancamentos) {
            if (count == nrLanc) {
                texto += l.getPlanoContaGerencial().getDescricao();
            } else {
                texto += l.getPlanoContaGerencial().getDescricao() + ", ";
            }
            count++;
        }

        return texto;
    }

    /**
     * Same history entry as addLogBoleto, with a prefix marking the boleto as based on an earlier
     * one.
     */
    public void addLogBoletoGeradoEmRelacaoAoAnterior(BoletoTitulo boleto) {
        ItemAltBoletoHist it = new ItemAltBoletoHist();
        it.setDataAlteracao(new Date());
        it.setBoletoTitulo(boleto);
        StringBuilder sb = new StringBuilder();
        sb.append("Criacao de boleto com base em outro boleto: Valor base: " + ContatoFormatUtil.formataNumero(boleto.getValorBase(), 2));
        sb.append(" Juros: " + ContatoFormatUtil.formataNumero(boleto.getValorJuros(), 2));
        sb.append(" Despesas: " + ContatoFormatUtil.formataNumero(boleto.getValorDespBanc(), 2));
        sb.append(" Multa: " + ContatoFormatUtil.formataNumero(boleto.getValorMulta(), 2));
        sb.append(" Desc: " + ContatoFormatUtil.formataNumero(boleto.getValorDesconto(), 2));
        sb.append(" Total: " + ContatoFormatUtil.formataNumero(boleto.getValorTotal(), 2));

        it.setObservacao(sb.toString());
        boleto.getItensAltBoleto().add(it);
    }

    /**
     * Builds one deduplicated message list for all titles, keyed by portfolio identifier through
     * the message text. Two titles sharing a portfolio without a start date produce a single line.
     * A final non-empty text throws once with every problem.
     */
    private void validarTitulosParaGeracaoBoleto(List<Titulo> titulos) throws ExceptionGeracaoBoletos {
        String aux = "";
        for (Titulo titulo : titulos) {

            CarteiraCobranca carteiraCobranca = titulo.getCarteiraCobranca();

            if (ToolMethods.isNotNull(titulo.getCartCobrancaDestino())) {
                carteiraCobranca = titulo.getCartCobrancaDestino();
            }

            if (ToolMethods.isNull(carteiraCobranca.getDataInNossoNumero())) {
                if (!aux.contains(MessagesBaseMentor.getMsg("E.ERP.1213.001", new Object[]{carteiraCobranca.getIdentificador()}))) {
                    aux += MessagesBaseMentor.getMsg("E.ERP.1213.001", new Object[]{carteiraCobranca.getIdentificador()});
                    aux += "\n";
                }
            }

            // This check also rejects an empty initial nosso numero, while validoTirarBoleto only
            // tests it for null.
            if (!ToolMethods.isStrWithData(carteiraCobranca.getNossoNumeroInicial())) {
                if (!aux.contains(MessagesBaseMentor.getMsg("E.ERP.1213.002", new Object[]{carteiraCobranca.getIdentificador()}))) {
                    aux += MessagesBaseMentor.getMsg("E.ERP.1213.002", new Object[]{carteiraCobranca.getIdentificador()});
                    aux += "\n";
                }
            }

            if (!ToolMethods.isStrWithData(carteiraCobranca.getCodigoCarteira())) {
                if (!aux.contains(MessagesBaseMentor.getMsg("E.ERP.1213.003", new Object[]{carteiraCobranca.getIdentificador()}))) {
                    aux += MessagesBaseMentor.getMsg("E.ERP.1213.003", new Object[]{carteiraCobranca.getIdentificador()});
                    aux += "\n";
                }
            }
        }

        if (ToolMethods.isStrWithData(aux)) {
            throw new ExceptionGeracaoBoletos(aux);
        }
    }
}
