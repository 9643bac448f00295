/*
 * Maps one row of APURACAO_COFINS_M800 as a JPA entity linked to an ApuracaoCofins, an
 * IncidenciaPisCofins and a PlanoConta. It carries a total gross revenue figure and owns a list of
 * ApuracaoCofinsM810 children. The children are saved and deleted through cascades from this
 * entity, while each child's apuracaoCofinsM800 property, named by mappedBy, holds the foreign
 * key. valorTotalReceitaBruta is stored as set, and nothing here sums it from the children;
 * equality and hashing follow the generated identificador.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
@Table(name = "APURACAO_COFINS_M800")
@DinamycReportClass(name = "Apuracao Cofins M800")
public class ApuracaoCofinsM800 implements Serializable{
	private Long identificador;
	private ApuracaoCofins apuracaoCofins;
	private IncidenciaPisCofins incidenciaCofins;
	private Double valorTotalReceitaBruta = 0.0;
	/**
	 * Starts as an empty list so a new parent can take children at once; the setter comment covers
	 * replacing it on a loaded entity.
	 */
	private List<ApuracaoCofinsM810> apuracaoCofinsM810 = new ArrayList<ApuracaoCofinsM810>();
	private PlanoConta planoConta;

	public ApuracaoCofinsM800(){		
	}
	
	@Id
	@Column(name = "ID_APURACAO_COFINS_M800", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M800")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * All three many-to-one links are lazy, so they may be uninitialized proxies that throw
	 * LazyInitializationException once the session is closed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_cofins")
	@DinamycReportMethods(name = "Apuracao Cofins")
	@ForeignKey(name = "FK_APUR_COFINS_M800_AP_COFINS")
	public ApuracaoCofins getApuracaoCofins() {
		return apuracaoCofins;
	}
	
	public void setApuracaoCofins(ApuracaoCofins apuracaoCofins) {
		this.apuracaoCofins = apuracaoCofins;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_cofins")
	@DinamycReportMethods(name = "Incidencia Cofins")
	@ForeignKey(name = "FK_APUR_COFINS_M800_INC_COFINS")
	public IncidenciaPisCofins getIncidenciaCofins() {
		return incidenciaCofins;
	}
	
	public void setIncidenciaCofins(IncidenciaPisCofins incidenciaCofins) {
		this.incidenciaCofins = incidenciaCofins;
	}

	@Column(name = "vr_total_receita_bruta", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Total Receita Bruta")
	public Double getValorTotalReceitaBruta() {
		return valorTotalReceitaBruta;
	}

	public void setValorTotalReceitaBruta(Double valorTotalReceitaBruta) {
		this.valorTotalReceitaBruta = valorTotalReceitaBruta;
	}
	
	/**
	 * Removing an element from this list deletes its row on flush through DELETE_ORPHAN. An added
	 * child also needs its apuracaoCofinsM800 property set to this parent, or its foreign key
	 * stays null.
	 */
	@OneToMany(mappedBy = "apuracaoCofinsM800", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Cofins M810")
	public List<ApuracaoCofinsM810> getApuracaoCofinsM810() {
		return apuracaoCofinsM810;
	}

	/**
	 * Hibernate watches the collection it loaded for orphan removal, so on a managed entity change
	 * that list in place. A replaced instance makes the flush fail.
	 */
	public void setApuracaoCofinsM810(List<ApuracaoCofinsM810> listaApuracaoCofinsM810) {
		this.apuracaoCofinsM810 = listaApuracaoCofinsM810;
	}
	
	@Override
	public String toString() {			
		return super.toString();			
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofinsM800)) return false;
		// The ids are compared only when both are present. Otherwise only the identical reference
		// counts as equal.
		if((this.getIdentificador() != null) && (((ApuracaoCofinsM800)other).getIdentificador() != null)){
			ApuracaoCofinsM800 castOther = (ApuracaoCofinsM800) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
		
	@Override
	public int hashCode() {
		// A null identificador yields the builder's constant 629 (17 * 37), which is shared by
		// every unsaved instance and replaced once an id exists.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_APURACAO_COFINS_M800_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	
}
