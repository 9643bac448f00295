/*
 * Persists one row of ITEM_APURACAO_VALORES_COOPERADO belonging to an ApuracaoValoresCooperados
 * parent. Each row holds a Pessoa or Cliente with an amount, bank account details stored as short
 * strings, a follow-up Titulo and two child lists. Titles in the titulos list are owned by this
 * item and follow its lifecycle through full cascading, while the commission entries are mapped
 * without cascade and must be saved on their own. Every mapping sits on a getter, so Hibernate
 * uses property access, and equality rests on the generated identifier alone. The class computes
 * nothing; all values come from whoever builds the item.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_APURACAO_VALORES_COOPERADO")
@QueryClassFinder(name = "Item Valores Cooperados")
@DinamycReportClass(name = "Item Valores Cooperados")
public class ItemApuracaoValoresCooperados implements Serializable {

	/**
	 * Null until sequence GEN_ITEM_APURACAO_COOPERADO fills it on first save.
	 */
	private Long identificador;
	private Pessoa pessoa;
	/**
	 * The 0.0 default satisfies the non-null valor column on a fresh item.
	 */
	private Double valor = 0.0;
	/**
	 * Bank codes and check digits are kept as text of up to 10 characters each, so leading zeros
	 * are preserved as given, and nothing here validates their format.
	 */
	private String codigoBanco;
	private String codigoAgencia;
	private String digitoVerificadorAgencia;
	private String codigoContaBancaria;
	private String digitoVerificadorConta;
	private String codigoCompensacaoBancaria;
	private ApuracaoValoresCooperados apuracaoValoresCooperado;
	private List<ItemTituloApuracCooperado> titulos = new ArrayList<ItemTituloApuracCooperado>();
	private Titulo tituloMesSeguinte;
	private Cliente cliente;
	/**
	 * Starts at 0 so the column is not written as null by default; the codes are not interpreted
	 * anywhere in this class.
	 */
	private Short tipoCobrancaApuracao = 0;
	private List<LancComissaoApuracaoValoresCooperados> lancamentosComissao = new ArrayList<LancComissaoApuracaoValoresCooperados>();

	@Id
	@Column(name = "ID_ITEM_APURACAO_COOPERADO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_APURACAO_COOPERADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ITEM_APURACAO_VALORES_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "codigo_banco", length = 10)
	@DinamycReportMethods(name = "Codigo Banco")
	public String getCodigoBanco() {
		return codigoBanco;
	}

	public void setCodigoBanco(String codigoBanco) {
		this.codigoBanco = codigoBanco;
	}

	@Column(name = "codigo_agencia", length = 10)
	@DinamycReportMethods(name = "Codigo Agencia")
	public String getCodigoAgencia() {
		return codigoAgencia;
	}

	public void setCodigoAgencia(String codigoAgencia) {
		this.codigoAgencia = codigoAgencia;
	}

	@Column(name = "digito_verificador_agencia", length = 10)
	@DinamycReportMethods(name = "Digito Verificador Agencia")
	public String getDigitoVerificadorAgencia() {
		return digitoVerificadorAgencia;
	}

	public void setDigitoVerificadorAgencia(String digitoVerificadorAgencia) {
		this.digitoVerificadorAgencia = digitoVerificadorAgencia;
	}

	@Column(name = "codigo_conta_bancaria", length = 10)
	@DinamycReportMethods(name = "codigo conta bancaria")
	public String getCodigoContaBancaria() {
		return codigoContaBancaria;
	}

	public void setCodigoContaBancaria(String codigoContaBancaria) {
		this.codigoContaBancaria = codigoContaBancaria;
	}

	@Column(name = "digito_verificador_conta", length = 10)
	@DinamycReportMethods(name = "Digito Verificador Conta")
	public String getDigitoVerificadorConta() {
		return digitoVerificadorConta;
	}

	public void setDigitoVerificadorConta(String digitoVerificadorConta) {
		this.digitoVerificadorConta = digitoVerificadorConta;
	}

	/**
	 * This is the only mapped column in the class without a report annotation, so it is persisted
	 * but not exposed as a report method.
	 */
	@Column(name = "codigo_compensacao_bancaria", length = 10)
	public String getCodigoCompensacaoBancaria() {
		return codigoCompensacaoBancaria;
	}

	public void setCodigoCompensacaoBancaria(String codigoCompensacaoBancaria) {
		this.codigoCompensacaoBancaria = codigoCompensacaoBancaria;
	}

	/**
	 * This is the owning side of the parent link: this reference is what writes
	 * id_apuracao_valores_cooperado.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoValoresCooperados.class)
	@JoinColumn(name = "id_apuracao_valores_cooperado")
	@DinamycReportMethods(name = "Apuração Valores Cooperado")
	@ForeignKey(name = "FK_ITEM_APURACAO_VALORES_COOPER")
	public ApuracaoValoresCooperados getApuracaoValoresCooperado() {
		return apuracaoValoresCooperado;
	}

	public void setApuracaoValoresCooperado(ApuracaoValoresCooperados apuracaoValoresCooperado) {
		this.apuracaoValoresCooperado = apuracaoValoresCooperado;
	}

	/**
	 * This is the inverse side, keyed by ItemTituloApuracCooperado's itemApuracaoCooperado
	 * property, so each title must reference this item for the link to be stored. With cascade ALL
	 * plus DELETE_ORPHAN, removing a title from the list deletes its row at flush, and deleting
	 * this item deletes all its titles. On a managed instance, change this list in place rather
	 * than swapping it through setTitulos, which Hibernate rejects for orphan-removal collections.
	 */
	@OneToMany(cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "itemApuracaoCooperado")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@DinamycReportMethods(name = "Titulos de Cooperados")
	public List<ItemTituloApuracCooperado> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<ItemTituloApuracCooperado> titulos) {
		this.titulos = titulos;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemApuracaoValoresCooperados))
			return false;
		ItemApuracaoValoresCooperados castOther = (ItemApuracaoValoresCooperados) other;
		// Two instances with null identifiers compare equal here, as EqualsBuilder treats two
		// nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes once the identifier is assigned, so an unsaved instance stored in a
		// hash-based set is lost there after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * This is separate from the titulos list: a plain lazy reference with no cascade, so the
	 * Titulo must already be persisted or be saved on its own.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "id_titulo_mes_seguinte")
	@DinamycReportMethods(name = "Titulo Mês Seguinte")
	@ForeignKey(name = "FK_ITEM_APURACAO_VALORES_TITULO")
	public Titulo getTituloMesSeguinte() {
		return tituloMesSeguinte;
	}

	public void setTituloMesSeguinte(Titulo tituloMesSeguinte) {
		this.tituloMesSeguinte = tituloMesSeguinte;
	}

	/**
	 * Lazily loaded like pessoa; both references can be set on the same item, and nothing here
	 * requires one or the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cliente.class)
	@JoinColumn(name = "ID_CLIENTE")
	@ForeignKey(name = "FK_ITEM_APURACAO_VALORES_COO_2")
	@DinamycReportMethods(name = "Cliente")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@Column(name = "TIPO_COBRANCA_APURACAO")
	@DinamycReportMethods(name = "Tipo Cobranca Apuracao")
	public Short getTipoCobrancaApuracao() {
		return tipoCobrancaApuracao;
	}

	public void setTipoCobrancaApuracao(Short tipoCobrancaApuracao) {
		this.tipoCobrancaApuracao = tipoCobrancaApuracao;
	}

	/**
	 * This is the inverse side, keyed by LancComissaoApuracaoValoresCooperados's
	 * itemApuracaoValoresCooperados property, with no cascade. These entries are neither saved nor
	 * deleted along with this item, and each must point back to it for the link to be written.
	 */
	@OneToMany(mappedBy = "itemApuracaoValoresCooperados", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Lancamentos Comissao")
	public List<LancComissaoApuracaoValoresCooperados> getLancamentosComissao() {
		return lancamentosComissao;
	}

	public void setLancamentosComissao(List<LancComissaoApuracaoValoresCooperados> lancamentosComissao) {
		this.lancamentosComissao = lancamentosComissao;
	}

}
