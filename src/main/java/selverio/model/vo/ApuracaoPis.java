/*
 * Persists an ApuracaoPis record tied one-to-one to an ApuracaoPisCofins row, owning four child
 * lists: ApuracaoPisM100, M200, M350 and M400 records. Each list is the inverse side of a mapping
 * on the child's apuracaoPis property, so children must point back here to be stored. All four
 * lists cascade saves and deletes and remove orphans. Identity is by generated identifier, falling
 * back to object identity while either side is unsaved.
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
@Table(name = "APURACAO_PIS")
@DinamycReportClass(name = "Apuracao Pis")
public class ApuracaoPis implements Serializable {

	private Long identificador;
	private ApuracaoPisCofins apuracaoPisCofins;
	private List<ApuracaoPisM200> apuracaoPisM200;
	private List<ApuracaoPisM400> apuracaoPisM400;
	/**
	 * The M350 and M100 lists come from field initializers, and M200 and M400 from the
	 * constructor. Both run on construction, so all four lists start empty rather than null until
	 * a setter replaces them.
	 */
	private List<ApuracaoPisM350> apuracaoPisM350 = new ArrayList<ApuracaoPisM350>();
	private List<ApuracaoPisM100> apuracaoPisM100 = new ArrayList<ApuracaoPisM100>();
	
	public ApuracaoPis(){
		this.apuracaoPisM200 = new ArrayList<ApuracaoPisM200>();
		this.apuracaoPisM400 = new ArrayList<ApuracaoPisM400>();
	} 

	/**
	 * Filled from sequence GEN_APURACAO_PIS on persist; until then equals uses object identity.
	 */
	@Id
	@Column(name = "ID_APURACAO_PIS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the one-to-one. The id_apuracao_pis_cofins column is non-null, so
	 * apuracaoPisCofins must be set before this row can be inserted.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_pis_cofins", nullable = false)
	@ForeignKey(name = "FK_APURACAO_PIS_AP_PIS_COFINS")
	@DinamycReportMethods(name = "Apuracao Pis Cofins")
	public ApuracaoPisCofins getApuracaoPisCofins() {
		return apuracaoPisCofins;
	}

	public void setApuracaoPisCofins(ApuracaoPisCofins apuracaoPisCofins) {
		this.apuracaoPisCofins = apuracaoPisCofins;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracaoPis", cascade = {CascadeType.ALL})
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Pis M200")
	public List<ApuracaoPisM200> getApuracaoPisM200() {
		return apuracaoPisM200;
	}

	public void setApuracaoPisM200(List<ApuracaoPisM200> apuracaoPisM200) {
		this.apuracaoPisM200 = apuracaoPisM200;
	}

	/**
	 * Same mapping as the M200 list, pointing at ApuracaoPisM400 rows through their apuracaoPis
	 * property.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracaoPis", cascade = {CascadeType.ALL})
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Pis M210")
	public List<ApuracaoPisM400> getApuracaoPisM400() {
		return apuracaoPisM400;
	}

	public void setApuracaoPisM400(List<ApuracaoPisM400> apuracaoPisM400) {
		this.apuracaoPisM400 = apuracaoPisM400;
	}

	/**
	 * Returns Object's default class-and-hash text.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Example: two unsaved instances are equal only if they are the same object, while two saved
	 * ones with id 12 are equal even if loaded separately.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoPis))
			return false;
		if (this.getIdentificador() == null || ((ApuracaoPis) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ApuracaoPis castOther = (ApuracaoPis) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Depends on the identifier only, so every unsaved instance shares one hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@OneToMany(mappedBy = "apuracaoPis", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao Pis M350")
	public List<ApuracaoPisM350> getApuracaoPisM350() {
		return apuracaoPisM350;
	}

	public void setApuracaoPisM350(List<ApuracaoPisM350> apuracaoPisM350) {
		this.apuracaoPisM350 = apuracaoPisM350;
	}

	@OneToMany(mappedBy = "apuracaoPis", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao Pis M100")
	public List<ApuracaoPisM100> getApuracaoPisM100() {
		return apuracaoPisM100;
	}

	public void setApuracaoPisM100(List<ApuracaoPisM100> apuracaoPisM100) {
		this.apuracaoPisM100 = apuracaoPisM100;
	}

}
