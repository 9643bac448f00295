/*
 * Stand-in for the org.jboleto library (JBoletoBean), which no package registry serves. Only the
 * members the project calls, written from its callers.
 */
package org.jboleto;

/**
 * The data printed on a boleto, all as text (dates dd/MM/yyyy, values such as "1234.5"). The
 * barcode and the digitable line are set by JBoleto from the rest.
 */
public class JBoletoBean {
    private String dataDocumento;
    private String dataProcessamento;
    private String cedente;
    private String cpfCedente;
    private String enderecoCedente;
    private String numeroCedente;
    private String bairroCedente;
    private String cidadeCedente;
    private String ufCedente;
    private String cepCedente;
    private String nomeSacado;
    private String enderecoSacado;
    private String bairroSacado;
    private String cidadeSacado;
    private String ufSacado;
    private String cepSacado;
    private String numeroSacado;
    private String cpfSacado;
    private String codigoOperacao;
    private String codigoFornecidoAgencia;
    private String imagemMarketing;
    private String dataVencimento;
    private String instrucao1;
    private String instrucao2;
    private String instrucao3;
    private String instrucao4;
    private String aceite;
    private String carteira;
    private String localPagamento;
    private String agencia;
    private String dvAgencia;
    private String contaCorrente;
    private String dvContaCorrente;
    private String especieDocumento;
    private String codCliente;
    private String numConvenio;
    private String noDocumento;
    private String valorBoleto;
    private String valorCobrado;
    private String valorJuros;
    private String valorDescontos;
    private String nrBanco;
    private String numeroParcela;
    private String modalidadeCobranca;
    private String nossoNumero;
    private String codigoBarras;
    private String linhaDigitavel;

    /**
     * The title's number at the bank, left-padded with zeros to the number of digits the bank
     * uses (a longer number keeps its last digits).
     */
    public void setNossoNumero(String nossoNumero, int digitos) {
        String n = nossoNumero == null ? "" : nossoNumero.replaceAll("\\D", "");
        if (n.length() > digitos) {
            n = n.substring(n.length() - digitos);
        }
        this.nossoNumero = "0".repeat(digitos - n.length()) + n;
    }

    public String getNossoNumero() {
        return nossoNumero;
    }

    /**
     * The 44-digit barcode, or null until JBoleto has computed it.
     */
    public String getCodigoBarras() {
        return codigoBarras;
    }

    void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    void setLinhaDigitavel(String linhaDigitavel) {
        this.linhaDigitavel = linhaDigitavel;
    }

    public String getDataDocumento() {
        return dataDocumento;
    }

    public void setDataDocumento(String dataDocumento) {
        this.dataDocumento = dataDocumento;
    }

    public String getDataProcessamento() {
        return dataProcessamento;
    }

    public void setDataProcessamento(String dataProcessamento) {
        this.dataProcessamento = dataProcessamento;
    }

    public String getCedente() {
        return cedente;
    }

    public void setCedente(String cedente) {
        this.cedente = cedente;
    }

    public String getCpfCedente() {
        return cpfCedente;
    }

    public void setCpfCedente(String cpfCedente) {
        this.cpfCedente = cpfCedente;
    }

    public String getEnderecoCedente() {
        return enderecoCedente;
    }

    public void setEnderecoCedente(String enderecoCedente) {
        this.enderecoCedente = enderecoCedente;
    }

    public String getNumeroCedente() {
        return numeroCedente;
    }

    public void setNumeroCedente(String numeroCedente) {
        this.numeroCedente = numeroCedente;
    }

    public String getBairroCedente() {
        return bairroCedente;
    }

    public void setBairroCedente(String bairroCedente) {
        this.bairroCedente = bairroCedente;
    }

    public String getCidadeCedente() {
        return cidadeCedente;
    }

    public void setCidadeCedente(String cidadeCedente) {
        this.cidadeCedente = cidadeCedente;
    }

    public String getUfCedente() {
        return ufCedente;
    }

    public void setUfCedente(String ufCedente) {
        this.ufCedente = ufCedente;
    }

    public String getCepCedente() {
        return cepCedente;
    }

    public void setCepCedente(String cepCedente) {
        this.cepCedente = cepCedente;
    }

    public String getNomeSacado() {
        return nomeSacado;
    }

    public void setNomeSacado(String nomeSacado) {
        this.nomeSacado = nomeSacado;
    }

    public String getEnderecoSacado() {
        return enderecoSacado;
    }

    public void setEnderecoSacado(String enderecoSacado) {
        this.enderecoSacado = enderecoSacado;
    }

    public String getBairroSacado() {
        return bairroSacado;
    }

    public void setBairroSacado(String bairroSacado) {
        this.bairroSacado = bairroSacado;
    }

    public String getCidadeSacado() {
        return cidadeSacado;
    }

    public void setCidadeSacado(String cidadeSacado) {
        this.cidadeSacado = cidadeSacado;
    }

    public String getUfSacado() {
        return ufSacado;
    }

    public void setUfSacado(String ufSacado) {
        this.ufSacado = ufSacado;
    }

    public String getCepSacado() {
        return cepSacado;
    }

    public void setCepSacado(String cepSacado) {
        this.cepSacado = cepSacado;
    }

    public String getNumeroSacado() {
        return numeroSacado;
    }

    public void setNumeroSacado(String numeroSacado) {
        this.numeroSacado = numeroSacado;
    }

    public String getCpfSacado() {
        return cpfSacado;
    }

    public void setCpfSacado(String cpfSacado) {
        this.cpfSacado = cpfSacado;
    }

    public String getCodigoOperacao() {
        return codigoOperacao;
    }

    public void setCodigoOperacao(String codigoOperacao) {
        this.codigoOperacao = codigoOperacao;
    }

    public String getCodigoFornecidoAgencia() {
        return codigoFornecidoAgencia;
    }

    public void setCodigoFornecidoAgencia(String codigoFornecidoAgencia) {
        this.codigoFornecidoAgencia = codigoFornecidoAgencia;
    }

    public String getImagemMarketing() {
        return imagemMarketing;
    }

    public void setImagemMarketing(String imagemMarketing) {
        this.imagemMarketing = imagemMarketing;
    }

    public String getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(String dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public String getInstrucao1() {
        return instrucao1;
    }

    public void setInstrucao1(String instrucao1) {
        this.instrucao1 = instrucao1;
    }

    public String getInstrucao2() {
        return instrucao2;
    }

    public void setInstrucao2(String instrucao2) {
        this.instrucao2 = instrucao2;
    }

    public String getInstrucao3() {
        return instrucao3;
    }

    public void setInstrucao3(String instrucao3) {
        this.instrucao3 = instrucao3;
    }

    public String getInstrucao4() {
        return instrucao4;
    }

    public void setInstrucao4(String instrucao4) {
        this.instrucao4 = instrucao4;
    }

    public String getAceite() {
        return aceite;
    }

    public void setAceite(String aceite) {
        this.aceite = aceite;
    }

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public String getLocalPagamento() {
        return localPagamento;
    }

    public void setLocalPagamento(String localPagamento) {
        this.localPagamento = localPagamento;
    }

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getDvAgencia() {
        return dvAgencia;
    }

    public void setDvAgencia(String dvAgencia) {
        this.dvAgencia = dvAgencia;
    }

    public String getContaCorrente() {
        return contaCorrente;
    }

    public void setContaCorrente(String contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public String getDvContaCorrente() {
        return dvContaCorrente;
    }

    public void setDvContaCorrente(String dvContaCorrente) {
        this.dvContaCorrente = dvContaCorrente;
    }

    public String getEspecieDocumento() {
        return especieDocumento;
    }

    public void setEspecieDocumento(String especieDocumento) {
        this.especieDocumento = especieDocumento;
    }

    public String getCodCliente() {
        return codCliente;
    }

    public void setCodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public String getNumConvenio() {
        return numConvenio;
    }

    public void setNumConvenio(String numConvenio) {
        this.numConvenio = numConvenio;
    }

    public String getNoDocumento() {
        return noDocumento;
    }

    public void setNoDocumento(String noDocumento) {
        this.noDocumento = noDocumento;
    }

    public String getValorBoleto() {
        return valorBoleto;
    }

    public void setValorBoleto(String valorBoleto) {
        this.valorBoleto = valorBoleto;
    }

    public String getValorCobrado() {
        return valorCobrado;
    }

    public void setValorCobrado(String valorCobrado) {
        this.valorCobrado = valorCobrado;
    }

    public String getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(String valorJuros) {
        this.valorJuros = valorJuros;
    }

    public String getValorDescontos() {
        return valorDescontos;
    }

    public void setValorDescontos(String valorDescontos) {
        this.valorDescontos = valorDescontos;
    }

    public String getNrBanco() {
        return nrBanco;
    }

    public void setNrBanco(String nrBanco) {
        this.nrBanco = nrBanco;
    }

    public String getNumeroParcela() {
        return numeroParcela;
    }

    public void setNumeroParcela(String numeroParcela) {
        this.numeroParcela = numeroParcela;
    }

    public String getModalidadeCobranca() {
        return modalidadeCobranca;
    }

    public void setModalidadeCobranca(String modalidadeCobranca) {
        this.modalidadeCobranca = modalidadeCobranca;
    }
}
