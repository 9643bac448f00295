/*
 * Provides JAXB with a registry for one XML vocabulary whose classes nest employer, employee,
 * contract, payment and absence records. One group of methods returns a fresh empty instance of a
 * nested element class. The other wraps a single value in a JAXBElement that carries a fixed
 * element name and the enclosing class where that element may appear. The private QName constants
 * hold those names, and each wrapping method reads exactly one of them. No method keeps state
 * between calls, so JAXB can call them in any order while reading or writing a document.
 */
package selverio.service.impl.rh.homolognet;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The registry annotation makes JAXB read this class when a context is built from this package or
 * from this class. The element declarations on the wrapping methods below become known to JAXB
 * only this way. If a method is removed, JAXB can no longer map that element name inside its scope
 * class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All of these names share one namespace URI, and JAXB matches elements by namespace plus
     * local part. Editing either string changes what XML is accepted and written for the matching
     * wrapper method. Each local part repeats the name attribute in the annotation of the method
     * that uses it, and the two must stay equal or the declaration and the created element
     * disagree.
     */
    private final static QName _EmpregadorEmpregadoContratosContratoDescontoOutrosOutroVLDesconto_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "VLDesconto");
    private final static QName _EmpregadorEmpregadoContratosContratoDescontoOutrosOutroCDIncidenteTributacao_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "CDIncidenteTributacao");
    /**
     * The two absence names here, DTAnoMes and NRFalta, are bound to FaltaInjustificada by their
     * wrappers. Both carry BigInteger values.
     */
    private final static QName _EmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaDTAnoMes_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "DTAnoMes");
    private final static QName _EmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaNRFalta_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRFalta");
    /**
     * Ten constants, from here through TPFerias, belong to wrappers scoped to
     * DadosCalculoVerbasTipo. The order of these fields has no effect on the element order in the
     * XML, which is set by the target classes.
     */
    private final static QName _DadosCalculoVerbasTipoNRDecimoTerceiroUltimosMesesMaiores_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRDecimoTerceiroUltimosMesesMaiores");
    private final static QName _DadosCalculoVerbasTipoNRFeriasUltimosMesesQuantidade_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRFeriasUltimosMesesQuantidade");
    private final static QName _DadosCalculoVerbasTipoTPCalculoMediasVariaveisAvisoPrevio_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "TPCalculoMediasVariaveisAvisoPrevio");
    private final static QName _DadosCalculoVerbasTipoNRFeriasUltimosMesesMaiores_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRFeriasUltimosMesesMaiores");
    private final static QName _DadosCalculoVerbasTipoTPCalculoMediasVariaveisDecimoTerceiro_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "TPCalculoMediasVariaveisDecimoTerceiro");
    private final static QName _DadosCalculoVerbasTipoTPCalculoMediasVariaveisFerias_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "TPCalculoMediasVariaveisFerias");
    private final static QName _DadosCalculoVerbasTipoNRDecimoTerceiroUltimosMesesQuantidade_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRDecimoTerceiroUltimosMesesQuantidade");
    private final static QName _DadosCalculoVerbasTipoNRAvisoPrevioUltimosMesesQuantidade_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRAvisoPrevioUltimosMesesQuantidade");
    private final static QName _DadosCalculoVerbasTipoTPFerias_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "TPFerias");
    private final static QName _DadosCalculoVerbasTipoNRAvisoPrevioUltimosMesesMaiores_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRAvisoPrevioUltimosMesesMaiores");
    /**
     * Six names, from here through PCPercentualRubrica, are used only inside Rubrica. Four of them
     * carry BigDecimal and two carry String.
     */
    private final static QName _EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRHoras");
    private final static QName _EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLBaseCalculo_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "VLBaseCalculo");
    private final static QName _EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRSequencialProduto_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRSequencialProduto");
    private final static QName _EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "VLRubrica");
    private final static QName _EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRQuantidadeProdutos_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "NRQuantidadeProdutos");
    private final static QName _EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaPCPercentualRubrica_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "PCPercentualRubrica");
    /**
     * These two names are scoped to DadosIniciais. TPJornadaSemana wraps a BigInteger, and
     * FormaCalculo wraps a whole DadosCalculoVerbasTipo object.
     */
    private final static QName _EmpregadorDadosIniciaisTPJornadaSemana_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "TPJornadaSemana");
    private final static QName _EmpregadorDadosIniciaisFormaCalculo_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "FormaCalculo");
    /**
     * TPSalario is scoped to Salario and VLValor to DecimoTerceiro, so each one appears in a
     * single parent.
     */
    private final static QName _EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioTPSalario_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "TPSalario");
    private final static QName _EmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroVLValor_QNAME = new QName("http://www.mte.gov.br/homolog-net_4_10", "VLValor");

    /**
     * Each no-argument factory below returns a new, empty object and never reuses one, so callers
     * and JAXB may fill each object separately. The objects are built without an enclosing
     * instance, so the nested classes must stay static. The dotted return type follows the element
     * nesting from Empregador downward.
     */
    public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricas() {
        return new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas();
    }

    /**
     * Rubrica and RubricaExterna, created further down, are separate types under Salario. A value
     * built for one cannot be passed where the other is expected.
     */
    public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubrica() {
        return new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica();
    }

    /**
     * The plural container types such as Movimentacoes, Contratos and Salarios each have their own
     * factory. They are created separately from the singular item types, like Movimentacao, that
     * they hold.
     */
    public Empregador.Empregado.Contratos.Contrato.Movimentacoes createEmpregadorEmpregadoContratosContratoMovimentacoes() {
        return new Empregador.Empregado.Contratos.Contrato.Movimentacoes();
    }

    public Empregador.Empregado.Contratos.Contrato createEmpregadorEmpregadoContratosContrato() {
        return new Empregador.Empregado.Contratos.Contrato();
    }

    /**
     * DadosCalculoVerbasTipo is a top-level type, not nested under Empregador. Ten scoped wrappers
     * below fill its fields, and createEmpregadorDadosIniciaisFormaCalculo wraps the finished
     * object.
     */
    public DadosCalculoVerbasTipo createDadosCalculoVerbasTipo() {
        return new DadosCalculoVerbasTipo();
    }

    public Empregador.Empregado.Contratos.Contrato.Desconto createEmpregadorEmpregadoContratosContratoDesconto() {
        return new Empregador.Empregado.Contratos.Contrato.Desconto();
    }

    /**
     * Empregador is the outermost type. All the no-argument factories here create types nested
     * inside it, except the ones for DadosCalculoVerbasTipo and EnderecoTipo.
     */
    public Empregador createEmpregador() {
        return new Empregador();
    }

    public Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiro() {
        return new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro();
    }

    public Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadas() {
        return new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas();
    }

    public Empregador.Empregado createEmpregadorEmpregado() {
        return new Empregador.Empregado();
    }

    public Empregador.Codigos createEmpregadorCodigos() {
        return new Empregador.Codigos();
    }

    public Empregador.Empregado.Contratos.Contrato.Financeiro createEmpregadorEmpregadoContratosContratoFinanceiro() {
        return new Empregador.Empregado.Contratos.Contrato.Financeiro();
    }

    public Empregador.Empregado.Contratos.Contrato.DecimosTerceiros createEmpregadorEmpregadoContratosContratoDecimosTerceiros() {
        return new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros();
    }

    public Empregador.Empregado.Contratos.Contrato.Ferias createEmpregadorEmpregadoContratosContratoFerias() {
        return new Empregador.Empregado.Contratos.Contrato.Ferias();
    }

    public Empregador.Empregado.Contratos createEmpregadorEmpregadoContratos() {
        return new Empregador.Empregado.Contratos();
    }

    public Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao createEmpregadorEmpregadoContratosContratoMovimentacoesMovimentacao() {
        return new Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao();
    }

    public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasExternasRubricaExterna() {
        return new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna();
    }

    /**
     * EnderecoTipo is top-level like DadosCalculoVerbasTipo, but no wrapping method in this class
     * uses it as a value.
     */
    public EnderecoTipo createEnderecoTipo() {
        return new EnderecoTipo();
    }

    public Empregador.Empregado.Contratos.Contrato.Desconto.Outros createEmpregadorEmpregadoContratosContratoDescontoOutros() {
        return new Empregador.Empregado.Contratos.Contrato.Desconto.Outros();
    }

    public Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo createEmpregadorEmpregadoContratosContratoFeriasPeriodoAquisitivo() {
        return new Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo();
    }

    public Empregador.DadosIniciais createEmpregadorDadosIniciais() {
        return new Empregador.DadosIniciais();
    }

    public Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro createEmpregadorEmpregadoContratosContratoDescontoOutrosOutro() {
        return new Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro();
    }

    public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios createEmpregadorEmpregadoContratosContratoFinanceiroSalarios() {
        return new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios();
    }

    public Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificada() {
        return new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada();
    }

    public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalario() {
        return new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario();
    }

    public Empregador.Codigos.Codigo createEmpregadorCodigosCodigo() {
        return new Empregador.Codigos.Codigo();
    }

    public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasExternas() {
        return new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas();
    }

    /**
     * Each wrapping method stores the value it is given without changes. In JAXBElement a null
     * value reports itself as nil, so the element is written with xsi:nil instead of being left
     * out. The class argument tells JAXB how to turn the text into a value and back. The scope
     * class limits this declaration to VLDesconto elements inside Outro.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "VLDesconto", scope = Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro.class)
    public JAXBElement<BigDecimal> createEmpregadorEmpregadoContratosContratoDescontoOutrosOutroVLDesconto(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_EmpregadorEmpregadoContratosContratoDescontoOutrosOutroVLDesconto_QNAME, BigDecimal.class, Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro.class, value);
    }

    /**
     * CDIncidenteTributacao stays a String, so JAXB keeps its text exactly as read, including any
     * leading zeros. The BigInteger fields nearby would drop those zeros.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "CDIncidenteTributacao", scope = Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro.class)
    public JAXBElement<String> createEmpregadorEmpregadoContratosContratoDescontoOutrosOutroCDIncidenteTributacao(String value) {
        return new JAXBElement<String>(_EmpregadorEmpregadoContratosContratoDescontoOutrosOutroCDIncidenteTributacao_QNAME, String.class, Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro.class, value);
    }

    /**
     * Because DTAnoMes is declared as BigInteger, its text must parse as an integer when read, or
     * conversion fails. On write it is printed as plain digits, for example BigInteger.valueOf(7)
     * becomes 7.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "DTAnoMes", scope = Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada.class)
    public JAXBElement<BigInteger> createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaDTAnoMes(BigInteger value) {
        return new JAXBElement<BigInteger>(_EmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaDTAnoMes_QNAME, BigInteger.class, Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada.class, value);
    }

    /**
     * NRFalta shares the FaltaInjustificada scope with DTAnoMes. An NRFalta element under any
     * other parent is not matched by this declaration.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRFalta", scope = Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada.class)
    public JAXBElement<BigInteger> createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaNRFalta(BigInteger value) {
        return new JAXBElement<BigInteger>(_EmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaNRFalta_QNAME, BigInteger.class, Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada.class, value);
    }

    /**
     * For example, passing BigInteger.valueOf(3) here gives an element named
     * NRDecimoTerceiroUltimosMesesMaiores with declared type BigInteger and scope
     * DadosCalculoVerbasTipo. Its value is 3, written as the text 3.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRDecimoTerceiroUltimosMesesMaiores", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoNRDecimoTerceiroUltimosMesesMaiores(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoNRDecimoTerceiroUltimosMesesMaiores_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    /**
     * Like every other wrapper scoped to DadosCalculoVerbasTipo, this one differs from its
     * siblings only in the QName constant it passes.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRFeriasUltimosMesesQuantidade", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoNRFeriasUltimosMesesQuantidade(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoNRFeriasUltimosMesesQuantidade_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    /**
     * When adding a wrapper to this group, the annotation name, the constant's local part and the
     * scope class must all match. Otherwise JAXB cannot connect the element read back to this
     * declaration.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "TPCalculoMediasVariaveisAvisoPrevio", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoTPCalculoMediasVariaveisAvisoPrevio(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoTPCalculoMediasVariaveisAvisoPrevio_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRFeriasUltimosMesesMaiores", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoNRFeriasUltimosMesesMaiores(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoNRFeriasUltimosMesesMaiores_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    /**
     * This wrapper and the TPCalculoMediasVariaveis ones for Ferias and AvisoPrevio share the
     * BigInteger type and scope, so an argument passed to the wrong one compiles. The mix-up only
     * shows up in the produced element name.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "TPCalculoMediasVariaveisDecimoTerceiro", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoTPCalculoMediasVariaveisDecimoTerceiro(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoTPCalculoMediasVariaveisDecimoTerceiro_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "TPCalculoMediasVariaveisFerias", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoTPCalculoMediasVariaveisFerias(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoTPCalculoMediasVariaveisFerias_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    /**
     * The Quantidade and Maiores pairs for DecimoTerceiro, Ferias and AvisoPrevio all take
     * BigInteger, so only the method name keeps the six apart.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRDecimoTerceiroUltimosMesesQuantidade", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoNRDecimoTerceiroUltimosMesesQuantidade(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoNRDecimoTerceiroUltimosMesesQuantidade_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRAvisoPrevioUltimosMesesQuantidade", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoNRAvisoPrevioUltimosMesesQuantidade(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoNRAvisoPrevioUltimosMesesQuantidade_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    /**
     * TPFerias is the only name in this scope without the NR or TPCalculoMediasVariaveis prefix.
     * It follows the same pattern as the rest of the group.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "TPFerias", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoTPFerias(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoTPFerias_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRAvisoPrevioUltimosMesesMaiores", scope = DadosCalculoVerbasTipo.class)
    public JAXBElement<BigInteger> createDadosCalculoVerbasTipoNRAvisoPrevioUltimosMesesMaiores(BigInteger value) {
        return new JAXBElement<BigInteger>(_DadosCalculoVerbasTipoNRAvisoPrevioUltimosMesesMaiores_QNAME, BigInteger.class, DadosCalculoVerbasTipo.class, value);
    }

    /**
     * NRHoras is a BigDecimal, so fractional values survive. JAXB prints a BigDecimal in plain
     * form with its scale, for example new BigDecimal("8.50") is written as 8.50 and not 8.5.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRHoras", scope = Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class)
    public JAXBElement<BigDecimal> createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras_QNAME, BigDecimal.class, Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class, value);
    }

    /**
     * VLBaseCalculo, VLRubrica and PCPercentualRubrica also use BigDecimal in the Rubrica scope.
     * This keeps the decimal digits exactly, with no binary floating-point rounding on the way in
     * or out.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "VLBaseCalculo", scope = Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class)
    public JAXBElement<BigDecimal> createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLBaseCalculo(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLBaseCalculo_QNAME, BigDecimal.class, Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class, value);
    }

    /**
     * NRSequencialProduto is the only String in the Rubrica scope, although its prefix matches the
     * numeric fields. Its text passes through unchanged, with no check that it is numeric.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRSequencialProduto", scope = Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class)
    public JAXBElement<String> createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRSequencialProduto(String value) {
        return new JAXBElement<String>(_EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRSequencialProduto_QNAME, String.class, Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class, value);
    }

    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "VLRubrica", scope = Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class)
    public JAXBElement<BigDecimal> createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica_QNAME, BigDecimal.class, Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class, value);
    }

    /**
     * NRQuantidadeProdutos uses BigDecimal rather than BigInteger, so a fractional quantity is
     * accepted when read. It is kept as given when written.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "NRQuantidadeProdutos", scope = Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class)
    public JAXBElement<BigDecimal> createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRQuantidadeProdutos(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRQuantidadeProdutos_QNAME, BigDecimal.class, Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class, value);
    }

    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "PCPercentualRubrica", scope = Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class)
    public JAXBElement<BigDecimal> createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaPCPercentualRubrica(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaPCPercentualRubrica_QNAME, BigDecimal.class, Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica.class, value);
    }

    /**
     * TPJornadaSemana is one of the two wrappers scoped to DadosIniciais. The FormaCalculo wrapper
     * below is the other.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "TPJornadaSemana", scope = Empregador.DadosIniciais.class)
    public JAXBElement<BigInteger> createEmpregadorDadosIniciaisTPJornadaSemana(BigInteger value) {
        return new JAXBElement<BigInteger>(_EmpregadorDadosIniciaisTPJornadaSemana_QNAME, BigInteger.class, Empregador.DadosIniciais.class, value);
    }

    /**
     * This wrapper carries a complex object instead of a simple value. The object is usually
     * created with createDadosCalculoVerbasTipo and filled, and only then wrapped here. Its QName
     * supplies the element name FormaCalculo, while DadosCalculoVerbasTipo supplies the content
     * shape. A null argument yields a nil FormaCalculo element rather than an empty one.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "FormaCalculo", scope = Empregador.DadosIniciais.class)
    public JAXBElement<DadosCalculoVerbasTipo> createEmpregadorDadosIniciaisFormaCalculo(DadosCalculoVerbasTipo value) {
        return new JAXBElement<DadosCalculoVerbasTipo>(_EmpregadorDadosIniciaisFormaCalculo_QNAME, DadosCalculoVerbasTipo.class, Empregador.DadosIniciais.class, value);
    }

    /**
     * TPSalario is scoped to Salario, so this wrapper does not cover a TPSalario element under
     * Rubrica or another type. That would need its own declaration with a different scope.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "TPSalario", scope = Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.class)
    public JAXBElement<BigInteger> createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioTPSalario(BigInteger value) {
        return new JAXBElement<BigInteger>(_EmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioTPSalario_QNAME, BigInteger.class, Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.class, value);
    }

    /**
     * VLValor is scoped to DecimoTerceiro and takes a BigDecimal. Like the other wrappers, it does
     * no range or sign check, so zero and negative values are written as given.
     */
    @XmlElementDecl(namespace = "http://www.mte.gov.br/homolog-net_4_10", name = "VLValor", scope = Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.class)
    public JAXBElement<BigDecimal> createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroVLValor(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_EmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroVLValor_QNAME, BigDecimal.class, Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.class, value);
    }

}
