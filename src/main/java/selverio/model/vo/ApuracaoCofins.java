/*
 * Maps an ApuracaoCofins record tied one-to-one to an ApuracaoPisCofins that owns three child
 * lists, M500, M600 and M800. All three are cascaded and orphan-deleted through Hibernate and
 * start empty at construction. Identity rests on the generated identificador, compared the same
 * way as in the other entities here.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_COFINS")
@DinamycReportClass(name = "Apuracao Cofins")
public class ApuracaoCofins implements Serializable {
	
	private Long identificador;
	private ApuracaoPisCofins apuracaoPisCofins;
	private List<ApuracaoCofinsM500> apuracaoCofinsM500 = new ArrayList<ApuracaoCofinsM500>();
	private List<ApuracaoCofinsM600> apuracaoCofinsM600 = new ArrayList<ApuracaoCofinsM600>();
	private List<ApuracaoCofinsM800> apuracaoCofinsM800 = new ArrayList<ApuracaoCofinsM800>();
	
	@Id
	@Column(name = "ID_APURACAO_COFINS", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS")
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The join column is non-null, so the parent ApuracaoPisCofins must be set before the first
	 * flush; it is fetched lazily, possibly as a proxy.
	 */
	@JoinColumn(name="id_apuracao_pis_cofins", nullable=false)
	@OneToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Apuracao Pis Cofins")
	@ForeignKey(name = "FK_APURACAO_COFINS_AP_PIS_COFIN")
	public ApuracaoPisCofins getApuracaoPisCofins() {
		return apuracaoPisCofins;
	}

	public void setApuracaoPisCofins(ApuracaoPisCofins apuracaoPisCofins) {
		this.apuracaoPisCofins = apuracaoPisCofins;
	}

	/**
	 * Each child's apuracaoCofins property owns the foreign key, so adding to this list without
	 * setting that back reference leaves the row unlinked; removing an element deletes it at
	 * flush.
	 */
	@OneToMany(mappedBy="apuracaoCofins", fetch=FetchType.LAZY, cascade={CascadeType.ALL})
	@Cascade( {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL}	)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Cofins M600")
	public List<ApuracaoCofinsM600> getApuracaoCofinsM600() {
		return apuracaoCofinsM600;
	}
	public void setApuracaoCofinsM600(
			List<ApuracaoCofinsM600> apuracaoCofinsM600) {
		this.apuracaoCofinsM600 = apuracaoCofinsM600;
	}
	@OneToMany(mappedBy="apuracaoCofins", fetch=FetchType.LAZY, cascade={CascadeType.ALL})
	@Cascade( {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL}	)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Cofins M800")
	public List<ApuracaoCofinsM800> getApuracaoCofinsM800() {
		return apuracaoCofinsM800;
	}
	public void setApuracaoCofinsM800(
			List<ApuracaoCofinsM800> apuracaoCofinsM800) {
		this.apuracaoCofinsM800 = apuracaoCofinsM800;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	/**
	 * Equal identifiers mean equal; with either identifier null, only the same instance is equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofins))
			return false;
		ApuracaoCofins castOther = (ApuracaoCofins) other;
		if ((this.getIdentificador() == null)
				|| (castOther.getIdentificador() == null)) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	

	@OneToMany(mappedBy = "apuracaoCofins", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao Cofins M500")
	public List<ApuracaoCofinsM500> getApuracaoCofinsM500() {
		return apuracaoCofinsM500;
	}

	public void setApuracaoCofinsM500(List<ApuracaoCofinsM500> apuracaoCofinsM500) {
		this.apuracaoCofinsM500 = apuracaoCofinsM500;
	}

}
