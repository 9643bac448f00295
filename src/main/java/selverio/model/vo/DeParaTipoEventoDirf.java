/*
 * Persists a mapping that pairs an Evento with a TipoEventoDirf, together with a
 * ConvenioPlanoSaude and a short dependent flag, in table depara_tipo_evento_dirf. The mappings
 * sit on the getters, so JPA goes through the getter and setter pairs. Rows compare by their
 * generated identificador once both sides have one, and by object identity before that. toString
 * renders the event description followed by the type code.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "depara_tipo_evento_dirf")
@QueryClassFinder(name="Tipo Eventos DIRF")
@DinamycReportClass(name="Tipo Eventos Dirf")
public class DeParaTipoEventoDirf implements Serializable{
	
	private Long identificador;
	private Evento evento;
	private TipoEventoDirf tipoEventoDirf;
	private ConvenioPlanoSaude convenioPlanoSaude;
	/**
	 * Set to 0 by the no-arg constructor. The three-argument constructor stores whatever it is
	 * given, including null.
	 */
	private Short eventoDependentePSE;
	
	/**
	 * JPA instantiates the entity through this constructor. A row read from the database starts
	 * with 0, and then Hibernate overwrites the flag with the stored column value.
	 */
	public DeParaTipoEventoDirf(){
		this.eventoDependentePSE = 0;
	}
	
	public DeParaTipoEventoDirf(Evento evento, TipoEventoDirf tipoEventoDirf, Short eventoDependentePSE) {
		this.evento = evento;
		this.tipoEventoDirf = tipoEventoDirf;
		this.eventoDependentePSE = eventoDependentePSE;
	}

	@Id
	@Column(name = "ID_depara_tipo_evento_dirf")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_depara_tipo_evento_dirf")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Mapped one-to-one, with the join column id_evento on this table. Like the other associations
	 * here, it uses the default eager fetch.
	 */
	@OneToOne
	@JoinColumn(name = "id_evento")
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name="FK_de_para_ev_dirf_evento")
	public Evento getEvento() {
		return evento;
	}
	public void setEvento(Evento evento) {
		this.evento = evento;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_tipo_evento_dirf")
	@DinamycReportMethods(name = "Tipo Evento Dirf")
	@ForeignKey(name="FK_de_para_ev_dirf_tp_evt_dirf")
	public TipoEventoDirf getTipoEventoDirf() {
		return tipoEventoDirf;
	}
	public void setTipoEventoDirf(TipoEventoDirf tipoEventoDirf) {
		this.tipoEventoDirf = tipoEventoDirf;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DeParaTipoEventoDirf)) {
			return false;
		}
		// If either row has no id yet, this falls back to Object.equals, so an unsaved row equals
		// only itself.
		if (this.getIdentificador() == null || ((DeParaTipoEventoDirf) other).getIdentificador() == null){
			return super.equals(other);
		}
		DeParaTipoEventoDirf castOther = (DeParaTipoEventoDirf) other;
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}
	
	/**
	 * Hashes only the id, with null hashing to a fixed value. The hash changes when an id is
	 * assigned, so a row held in a hash-based collection across its first save stays under its old
	 * hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Needs both evento and tipoEventoDirf set; if either is null, the chained call throws
	 * NullPointerException. Example: description "Salario" with code "R1" gives "Salario - R1".
	 */
	@Override
	public String toString() {
		return this.getEvento().getDescricao()+" - "+this.getTipoEventoDirf().getCodigo();
	}
	
	@ManyToOne
	@JoinColumn(name = "id_convenio_plano_saude")
	@DinamycReportMethods(name = "Convenio Plano Saude")
	@ForeignKey(name="FK_de_para_ev_dirf_conv_pl_sau")
	public ConvenioPlanoSaude getConvenioPlanoSaude() {
		return convenioPlanoSaude;
	}
	public void setConvenioPlanoSaude(ConvenioPlanoSaude convenioPlanoSaude) {
		this.convenioPlanoSaude = convenioPlanoSaude;
	}
	
	/**
	 * The column declares no not-null constraint. A null passed to the setter or to the
	 * three-argument constructor is therefore stored as null.
	 */
	@Column(name = "evento_dependente_pse")
	@DinamycReportMethods(name = "Evento Dependente PSE")
	public Short getEventoDependentePSE() {
		return eventoDependentePSE;
	}
	public void setEventoDependentePSE(Short eventoDependentePSE) {
		this.eventoDependentePSE = eventoDependentePSE;
	}
}
