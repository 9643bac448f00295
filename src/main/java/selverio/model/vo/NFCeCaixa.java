/*
 * Maps one row of NFCE_CAIXA through property access: the mapping annotations sit on the getters,
 * so Hibernate reads and writes state through these accessors rather than the fields. A record
 * ties an Empresa and a description to three pairs of lazy references: two ContaValores, two
 * CarteiraCobranca and two ModeloLancBancario. The sequence GEN_NFCE_CAIXA fills the identifier on
 * persist, and that identifier alone drives equals and hashCode. DATA_ATUALIZACAO serves as the
 * optimistic-lock version, and NFCeControleCaixa points back to this type through its nfceCaixa
 * association.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_CAIXA.
 */
@Entity
@Table(name = "NFCE_CAIXA")
@QueryClassFinder(name = "NFCe Caixa")
@DinamycReportClass(name = "NFCe Caixa")
public class NFCeCaixa implements Serializable {

	/**
	 * Null until the entity is persisted. After that, equality and hashing depend on it.
	 */
	private Long identificador;
	private Empresa empresa;
	private String descricao;
	/**
	 * Each of the three pairs below uses two separate join columns to the same target type. The
	 * two members of a pair may therefore point to the same row, or be null, independently of each
	 * other, and this class does not constrain them.
	 */
	private ContaValores contaValorCaixa;
	private ContaValores contaValorRetaguarda;
	private CarteiraCobranca carteiraCobrancaOrigem;
	private CarteiraCobranca carteiraCobrancaDestino;
	private ModeloLancBancario modeloLancBancarioCredor;
	private ModeloLancBancario modeloLancBancarioDevedor;
	/**
	 * Hibernate sets this version timestamp on insert and refreshes it on each update. An update
	 * whose stored value no longer matches fails as stale, so callers should leave it alone.
	 */
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_NFCE_CAIXA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_CAIXA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * For a loaded entity this returns a lazy proxy, like every association getter here. Reading
	 * the proxy's data after the session closes throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_NFCE_CAIXA_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTA_VALOR_CAIXA")
	@ForeignKey(name = "FK_NFCE_CAIXA_CONTA_VALOR_CAIXA")
	@DinamycReportMethods(name = "Conta Valor Caixa")
	public ContaValores getContaValorCaixa() {
		return contaValorCaixa;
	}

	public void setContaValorCaixa(ContaValores contaValorCaixa) {
		this.contaValorCaixa = contaValorCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTA_VALOR_RETAGUARDA")
	@ForeignKey(name = "FK_NFCE_CAIXA_CONTA_VALOR_RET")
	@DinamycReportMethods(name = "Conta Valor Retaguarda")
	public ContaValores getContaValorRetaguarda() {
		return contaValorRetaguarda;
	}

	public void setContaValorRetaguarda(ContaValores contaValorRetaguarda) {
		this.contaValorRetaguarda = contaValorRetaguarda;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA_ORIGEM")
	@ForeignKey(name = "FK_NFCE_CAIXA_CAR_COBRAN_ORIGEM")
	@DinamycReportMethods(name = "Carteira Cobranca Origem")
	public CarteiraCobranca getCarteiraCobrancaOrigem() {
		return carteiraCobrancaOrigem;
	}

	public void setCarteiraCobrancaOrigem(CarteiraCobranca carteiraCobrancaOrigem) {
		this.carteiraCobrancaOrigem = carteiraCobrancaOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA_DESTINO")
	@ForeignKey(name = "FK_NFCE_CAIXA_CAR_COBRAN_DESTI")
	@DinamycReportMethods(name = "Carteira Cobranca Destino")
	public CarteiraCobranca getCarteiraCobrancaDestino() {
		return carteiraCobrancaDestino;
	}

	public void setCarteiraCobrancaDestino(CarteiraCobranca carteiraCobrancaDestino) {
		this.carteiraCobrancaDestino = carteiraCobrancaDestino;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_LANC_BANCARIO_CREDOR")
	@ForeignKey(name = "FK_NFCE_CAIXA_MOD_LANC_BAN_CRE")
	@DinamycReportMethods(name = "Modelo Lanc Bancario Credor")
	public ModeloLancBancario getModeloLancBancarioCredor() {
		return modeloLancBancarioCredor;
	}

	public void setModeloLancBancarioCredor(ModeloLancBancario modeloLancBancarioCredor) {
		this.modeloLancBancarioCredor = modeloLancBancarioCredor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_LANC_BANCARIO_DEVEDOR")
	@ForeignKey(name = "FK_NFCE_CAI_MOD_LANC_BAN_DEVED")
	@DinamycReportMethods(name = "Modelo Lanc Bancario Devedor")
	public ModeloLancBancario getModeloLancBancarioDevedor() {
		return modeloLancBancarioDevedor;
	}

	public void setModeloLancBancarioDevedor(ModeloLancBancario modeloLancBancarioDevedor) {
		this.modeloLancBancarioDevedor = modeloLancBancarioDevedor;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NFCeCaixa)) {
			return false;
		}
		// Fields of castOther are read through its getter because other may be a Hibernate proxy
		// subclass. Such a proxy passes the instanceof test, but its own fields are not populated.
		NFCeCaixa castOther = (NFCeCaixa) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// EqualsBuilder compares the Long values with equals. Two separate instances loaded with
		// identifier 7 are therefore equal, while a saved instance never equals an unsaved one.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37: identifier 5 gives 17*37+5 = 634, and
		// a null identifier gives 629. The value changes when the sequence assigns the identifier,
		// so add new instances to hash-based collections only after they are persisted.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the description as is, so an instance without one yields null rather than the
		// text "null".
		return getDescricao();
	}
}
