/*
 * Maps one row of TIPO_BANDEIRA_TEF_EMPRESA to a link bean that pairs one TipoBandeiraTEF with one
 * Empresa. Both sides are lazy many-to-one references, and the link carries no data beyond them
 * and its identifier from GEN_TIPO_BANDEIRA_TEF_EMPRESA. Equality compares identifiers, not the
 * pair, so two rows for the same flag and company are distinct objects.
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
 * JPA entity for table TIPO_BANDEIRA_TEF_EMPRESA.
 */
@Entity
@Table(name = "TIPO_BANDEIRA_TEF_EMPRESA")
@QueryClassFinder(name = "Tipo Bandeira TEF Empresa")
@DinamycReportClass(name = "Tipo Bandeira TEF Empresa")
public class TipoBandeiraTEFEmpresa implements Serializable {

	private Long identificador;
	private TipoBandeiraTEF tipoBandeiraTEF;
	private Empresa empresa;

	@Id
	@Column(name = "ID_TIPO_BANDEIRA_TEF_EMPRESA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_BANDEIRA_TEF_EMPRESA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded on first access through ID_TIPO_BANDEIRA_TEF, so reading it needs an open persistence
	 * context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_BANDEIRA_TEF")
	@ForeignKey(name = "FK_TIP_BAN_TEF_EMP_TIPO_BAN_TEF")
	@DinamycReportMethods(name = "Tipo Bandeira TEF")
	public TipoBandeiraTEF getTipoBandeiraTEF() {
		return tipoBandeiraTEF;
	}

	public void setTipoBandeiraTEF(TipoBandeiraTEF tipoBandeiraTEF) {
		this.tipoBandeiraTEF = tipoBandeiraTEF;
	}

	/**
	 * The same lazy rule applies to the company, joined through ID_EMPRESA.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_TIPO_BANDEI_TEF_EMPRE_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// A saved link and an unsaved copy of it are unequal, because the argument's null
		// identifier returns false before any comparison.
		if (!(other instanceof TipoBandeiraTEFEmpresa)) {
			return false;
		}
		TipoBandeiraTEFEmpresa castOther = (TipoBandeiraTEFEmpresa) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// An unsaved link hashes to 629; otherwise the hash is 629 plus the identifier's Long
		// hash, so identifier 100 gives 729.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the identifier only, and "null" before saving.
		return String.valueOf(getIdentificador());
	}
}
