/*
 * Maps one row of SECF_RECEITA_VENDA_CNAE to an object that holds three lazily loaded links (to a
 * SpedEcf, an Empresa and a CNAE) and three amounts. Because @Id sits on a getter, JPA reads and
 * writes the row through the getters and setters, and the annotations on each getter define its
 * column. The generated identificador is the only identity: equals and hashCode compare it alone,
 * and toString prints it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SECF_RECEITA_VENDA_CNAE.
 */
@Entity
@Table(name = "SECF_RECEITA_VENDA_CNAE")
@QueryClassFinder(name = "Secf Receita Venda CNAE")
@DinamycReportClass(name = "Secf Receita Venda CNAE")
public class SecfReceitaVendaCnae implements Serializable {

	private Long identificador;
	private SpedEcf spedEcf;
	private Empresa empresa;
	private CNAE cnae;
	/**
	 * The 0.0 defaults apply only to instances built with new. A loaded row passes its stored
	 * value through the setter, and that value may be null, so code that unboxes these Doubles
	 * still needs a null check.
	 */
	private Double valor = 0.0;
	private Double valorReceitaBruta = 0.0;
	private Double valorDevolucao = 0.0;

	/**
	 * The identifier is drawn from sequence GEN_SECF_RECEITA_VENDA_CNAE when the row is first
	 * persisted. Until then it stays null, which is the state equals treats as unsaved.
	 */
	@Id
	@Column(name = "ID_SECF_RECEITA_VENDA_CNAE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_RECEITA_VENDA_CNAE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch, a loaded row holds a Hibernate proxy here, and the SpedEcf data is fetched
	 * on first access. That access needs an open persistence session; the Empresa and CNAE links
	 * below behave the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_ECF")
	@ForeignKey(name = "FK_SECF_REC_VENDA_CNAE_SPED_ECF")
	@DinamycReportMethods(name = "Sped Ecf")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_SECF_RECEI_VENDA_CNAE_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CNAE")
	@ForeignKey(name = "FK_SECF_RECEITA_VENDA_CNAE_CNAE")
	@DinamycReportMethods(name = "Cnae")
	public CNAE getCnae() {
		return cnae;
	}

	public void setCnae(CNAE cnae) {
		this.cnae = cnae;
	}

	/**
	 * Precision 15 and scale 2 shape the generated column as up to 13 digits before the point and
	 * 2 after. The Double held in memory is not rounded by this class.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "VALOR_RECEITA_BRUTA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Receita Bruta")
	public Double getValorReceitaBruta() {
		return valorReceitaBruta;
	}

	public void setValorReceitaBruta(Double valorReceitaBruta) {
		this.valorReceitaBruta = valorReceitaBruta;
	}

	@Column(name = "VALOR_DEVOLUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Devolucao")
	public Double getValorDevolucao() {
		return valorDevolucao;
	}

	public void setValorDevolucao(Double valorDevolucao) {
		this.valorDevolucao = valorDevolucao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfReceitaVendaCnae)) {
			return false;
		}
		SecfReceitaVendaCnae castOther = (SecfReceitaVendaCnae) other;
		// The other side's id is read through its getter rather than its field, so a Hibernate
		// proxy of this class still reports its real identifier.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Only the identifier is hashed, so the hash changes when persisting assigns it. With a null
	 * id, HashCodeBuilder yields 17 * 37 = 629; after saving, the value is derived from the id.
	 * Put new instances into hash-based sets or maps only after they are saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * String.valueOf returns the text "null" for an unsaved instance instead of throwing.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
