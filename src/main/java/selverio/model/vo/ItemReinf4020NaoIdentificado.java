/*
 * Maps one row of table ITEM_REINF4020_NAO_IDENTIFI to an entity holding a cpf text, three
 * amounts, a payment date and a lazy Empresa reference. The getters carry the mappings, so the
 * provider reads and writes through them. The key comes from a database sequence, the timestamp
 * guards concurrent updates, and equality and hashing rest only on that key.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Reinf4020 Nao Identificado.
 */
@Entity
@Table(name = "ITEM_REINF4020_NAO_IDENTIFI")
@QueryClassFinder(name = "Item Reinf4020 Nao Identificado")
@DinamycReportClass(name = "Item Reinf4020 Nao Identificado")
public class ItemReinf4020NaoIdentificado implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String cpf;
	/**
	 * All three amounts start at 0.0, so a new record stores zeros unless a setter is given null.
	 */
	private Double valorBruto = 0.0;
	private Double baseIrrf = 0.0;
	private Double valorIrrf = 0.0;
	/**
	 * Holds only a calendar date once stored, since its mapping keeps the date part alone.
	 */
	private Date dataPagamento;

	/**
	 * Null until the first persist fills it from sequence GEN_ITEM_REINF4020_NAO_IDENTIFI.
	 */
	@Id
	@Column(name = "ID_ITEM_REINF4020_NAO_IDENTIFI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REINF4020_NAO_IDENTIFI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider writes a new stamp on each update and compares the old one, so an update from a
	 * stale copy is refused.
	 */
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
	 * Lazy: the getter may return a proxy that can be read only while its session is open. The
	 * constraint is named FK_ITEM_REINF_NAO_IDENTI_EMPRE.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ITEM_REINF_NAO_IDENTI_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Stored as free text with no format check here. Schema generation sizes the column at 255
	 * characters.
	 */
	@Column(name = "CPF", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cpf", name = "Cpf") })
	@DinamycReportMethods(name = "Cpf")
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	@Column(name = "VALOR_BRUTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Bruto")
	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(Double valorBruto) {
		this.valorBruto = valorBruto;
	}

	@Column(name = "BASE_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Irrf")
	public Double getBaseIrrf() {
		return baseIrrf;
	}

	public void setBaseIrrf(Double baseIrrf) {
		this.baseIrrf = baseIrrf;
	}

	@Column(name = "VALOR_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Irrf")
	public Double getValorIrrf() {
		return valorIrrf;
	}

	public void setValorIrrf(Double valorIrrf) {
		this.valorIrrf = valorIrrf;
	}

	/**
	 * TemporalType.DATE drops the time of day, so a value set to noon reads back with no time part
	 * and may not compare equal to the value that was set.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PAGAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPagamento", name = "Data Pagamento") })
	@DinamycReportMethods(name = "Data Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	@Override
	public String toString() {
		// Unsaved instances print as Object.toString. Key 9 prints "Item Reinf4020 Nao
		// Identificado: 9".
		return identificador == null ? super.toString() : "Item Reinf4020 Nao Identificado: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemReinf4020NaoIdentificado)) {
			return false;
		}
		ItemReinf4020NaoIdentificado castOther = (ItemReinf4020NaoIdentificado) other;
		// Both keys are read through getters, so a lazily loaded proxy supplies its real key. A
		// null on either side leaves only reference equality.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder gives 17 × 37 = 629 for a null key and 629 plus the key's hash
		// otherwise, for example 630 for key 1. The value therefore changes when the first persist
		// assigns the key.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
