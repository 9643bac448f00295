/*
 * Persists one row of APURACAO_PIS_M400: a total gross revenue amount attached to a parent
 * ApuracaoPis, an IncidenciaPisCofins and a PlanoConta. It holds a list of ApuracaoPisM410 detail
 * rows that point back to it. Saving or deleting this entity cascades to the detail rows, and rows
 * removed from the list are deleted. The total is a stored field, and nothing here sums it from
 * the detail rows.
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
@Table(name = "APURACAO_PIS_M400")
@DinamycReportClass(name = "Apuracao Pis M400")
public class ApuracaoPisM400 implements Serializable{
	
	private Long identificador;
	/**
	 * The three references are lazy many-to-one links, each with its own named foreign key. They
	 * may be proxies that need an open session to read.
	 */
	private ApuracaoPis apuracaoPis;
	private IncidenciaPisCofins incidenciaPis;
	/**
	 * Starts at 0.0, so a new row stores zero rather than NULL.
	 */
	private Double valorTotalReceitaBruta = 0.0;
	/**
	 * Starts empty. Each ApuracaoPisM410 added must have apuracaoPisM400 set to this entity,
	 * because that property owns the id_apuracao_pis_m400 column.
	 */
	private List<ApuracaoPisM410> apuracaoPisM410 = new ArrayList<ApuracaoPisM410>();
	private PlanoConta planoConta;

	@Id
	@Column(name = "ID_APURACAO_PIS_M400", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M400")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_pis")
	@DinamycReportMethods(name = "Apuracao Pis")
	@ForeignKey(name = "FK_APURACAO_PIS_M400_APUR_PIS")
	public ApuracaoPis getApuracaoPis() {
		return apuracaoPis;
	}

	public void setApuracaoPis(ApuracaoPis apuracaoPis) {
		this.apuracaoPis = apuracaoPis;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_pis")
	@DinamycReportMethods(name = "Incidencia Pis")
	@ForeignKey(name = "FK_APURACAO_PIS_M400_INC_PIS")
	public IncidenciaPisCofins getIncidenciaPis() {
		return incidenciaPis;
	}

	public void setIncidenciaPis(IncidenciaPisCofins incidenciaPis) {
		this.incidenciaPis = incidenciaPis;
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
	 * Loaded by a separate select on first access. With orphan deletion, edit this list in place,
	 * since Hibernate tracks the collection instance it loaded.
	 */
	@OneToMany(mappedBy = "apuracaoPisM400", fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Apuracao Pis M410")
	public List<ApuracaoPisM410> getApuracaoPisM410() {
		return apuracaoPisM410;
	}

	public void setApuracaoPisM410(List<ApuracaoPisM410> apuracaoPisM410) {
		this.apuracaoPisM410 = apuracaoPisM410;
	}

	@Override
	public String toString(){
		return super.toString();
	}

	/**
	 * Saved rows compare by identifier. If either identifier is null, the default reference
	 * comparison decides.
	 */
	@Override
	public boolean equals(final Object other){
		if (!(other instanceof ApuracaoPisM400))
			return false;
		if(getIdentificador() != null && ((ApuracaoPisM400)other).getIdentificador() != null){
			ApuracaoPisM400 castOther = (ApuracaoPisM400) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	} 
	
	/**
	 * Hashes the identifier alone, so it shifts when persisting assigns the id.
	 */
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Maps id_plano_conta for this row only. Each M410 row maps its own account, and nothing here
	 * makes the two agree.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_APURACAO_PIS_M400_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}	
}
