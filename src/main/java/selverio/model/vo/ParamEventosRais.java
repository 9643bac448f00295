/*
 * Maps a parametrization of RAIS events for an Empresa to table param_evt_rais. Each row has a
 * sequence-generated id, a registration date, a version timestamp and twelve one-to-many lists of
 * child rows, one list per category of event. Each child entity holds the foreign key back to this
 * parent, so these lists are the inverse side of the link. Hibernate cascades every operation from
 * the parent to the children in the lists and deletes children that are dropped from them.
 * Equality and hashing go by the generated id once it exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "param_evt_rais")
@QueryClassFinder(name = "Parametrizacao Eventos Rais")
@DinamycReportClass(name = "Parametrizacao Eventos Rais")
public class ParamEventosRais implements Serializable {

	/**
	 * Stays null until the provider assigns a value from the GEN_param_evt_rais sequence when the
	 * entity is saved; equals and hashCode both read it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;

	/**
	 * Every list starts empty rather than null, so code can add children to a new entity at once;
	 * when a row is loaded, the provider may put its own collection in place of this one.
	 */
	private List<ParamEventosRaisAvisoPrevioInd> eventosAvisoPrevioInd = new ArrayList<ParamEventosRaisAvisoPrevioInd>();
	private List<ParamEventosRaisFeriasInd> eventosFeriasInd = new ArrayList<ParamEventosRaisFeriasInd>();
	private List<ParamEventosRaisDissidioColetivo> eventosDissidioColetivo = new ArrayList<ParamEventosRaisDissidioColetivo>();
	private List<ParamEventosRaisGratificacoes> eventosGratificacoes = new ArrayList<ParamEventosRaisGratificacoes>();
	private List<ParamEventosRaisMultaRescisao> eventosMultaRescicao = new ArrayList<ParamEventosRaisMultaRescisao>();
	private List<ParamEventosRaisContAssociativa> eventosContAssociativa = new ArrayList<ParamEventosRaisContAssociativa>();
	private List<ParamEventosRaisContAssistencial> eventosContAssistencial = new ArrayList<ParamEventosRaisContAssistencial>();
	private List<ParamEventosRaisContSindical> eventosContSindical = new ArrayList<ParamEventosRaisContSindical>();
	private List<ParamEventosRaisContConfederativa> eventosContConfederativa = new ArrayList<ParamEventosRaisContConfederativa>();
	private List<ParamEventosRaisHoraExtra> eventosHoraExtras = new ArrayList<ParamEventosRaisHoraExtra>();
	private List<ParamEventosRaisRemuneracaoMensal> eventosRemuneracaoMensal = new ArrayList<ParamEventosRaisRemuneracaoMensal>();
	private List<ParamEventosRaisComplementoDec> eventosComplementoDec = new ArrayList<ParamEventosRaisComplementoDec>();
	
	/**
	 * The mapping annotations sit on the getters, so the provider reads and writes every mapped
	 * value through these getters and setters; a new mapping has to go on a getter as well.
	 */
	@Id
	@Column(name = "ID_PARAM_EVT_RAIS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_param_evt_rais")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the day, so a value with a time of 10:30 comes back as midnight
	 * of the same day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic locking: on update the provider matches the stored timestamp in the WHERE clause
	 * and writes a new one. If another transaction changed the row first, no row matches and the
	 * update fails with an optimistic-lock exception rather than overwriting the other change.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This entity owns the link, stored in column id_empresa. Nothing cascades through it, so the
	 * Empresa must already be persistent when this entity is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Because of mappedBy, the child's paramEventosRais property writes the foreign key. A child
	 * added here without a call to its setParamEventosRais gets no parent column. ALL saves,
	 * updates and deletes the listed children together with this entity, and DELETE_ORPHAN deletes
	 * a child's row once it leaves the list. Every list below repeats this mapping.
	 */
	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Aviso Previo")
	public List<ParamEventosRaisAvisoPrevioInd> getEventosAvisoPrevioInd() {
		return eventosAvisoPrevioInd;
	}

	/**
	 * On a managed entity, Hibernate tracks orphans through the collection instance it loaded, so
	 * editing that list in place keeps the tracking intact, while passing in a new list replaces
	 * it.
	 */
	public void setEventosAvisoPrevioInd(List<ParamEventosRaisAvisoPrevioInd> eventosAvisoPrevioInd) {
		this.eventosAvisoPrevioInd = eventosAvisoPrevioInd;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Ferias Indenizadas")
	public List<ParamEventosRaisFeriasInd> getEventosFeriasInd() {
		return eventosFeriasInd;
	}

	public void setEventosFeriasInd(List<ParamEventosRaisFeriasInd> eventosFeriasInd) {
		this.eventosFeriasInd = eventosFeriasInd;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Dissidio Coletivo")
	public List<ParamEventosRaisDissidioColetivo> getEventosDissidioColetivo() {
		return eventosDissidioColetivo;
	}

	public void setEventosDissidioColetivo(List<ParamEventosRaisDissidioColetivo> eventosDissidioColetivo) {
		this.eventosDissidioColetivo = eventosDissidioColetivo;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Gratificacoes")
	public List<ParamEventosRaisGratificacoes> getEventosGratificacoes() {
		return eventosGratificacoes;
	}

	public void setEventosGratificacoes(List<ParamEventosRaisGratificacoes> eventosGratificacoes) {
		this.eventosGratificacoes = eventosGratificacoes;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Multa")
	public List<ParamEventosRaisMultaRescisao> getEventosMultaRescicao() {
		return eventosMultaRescicao;
	}

	public void setEventosMultaRescicao(List<ParamEventosRaisMultaRescisao> eventosMultaRescicao) {
		this.eventosMultaRescicao = eventosMultaRescicao;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Contribuicao Associativa")
	public List<ParamEventosRaisContAssociativa> getEventosContAssociativa() {
		return eventosContAssociativa;
	}

	public void setEventosContAssociativa(List<ParamEventosRaisContAssociativa> eventosContAssociativa) {
		this.eventosContAssociativa = eventosContAssociativa;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Contribuicao Assistencial")
	public List<ParamEventosRaisContAssistencial> getEventosContAssistencial() {
		return eventosContAssistencial;
	}

	public void setEventosContAssistencial(List<ParamEventosRaisContAssistencial> eventosContAssistencial) {
		this.eventosContAssistencial = eventosContAssistencial;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Contribuicao Sindical")
	public List<ParamEventosRaisContSindical> getEventosContSindical() {
		return eventosContSindical;
	}

	public void setEventosContSindical(List<ParamEventosRaisContSindical> eventosContSindical) {
		this.eventosContSindical = eventosContSindical;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Contribuicao Confederativa")
	public List<ParamEventosRaisContConfederativa> getEventosContConfederativa() {
		return eventosContConfederativa;
	}

	public void setEventosContConfederativa(List<ParamEventosRaisContConfederativa> eventosContConfederativa) {
		this.eventosContConfederativa = eventosContConfederativa;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Hora Extras")
	public List<ParamEventosRaisHoraExtra> getEventosHoraExtras() {
		return eventosHoraExtras;
	}

	public void setEventosHoraExtras(List<ParamEventosRaisHoraExtra> eventosHoraExtras) {
		this.eventosHoraExtras = eventosHoraExtras;
	}

	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Remuneração Mensal")
	public List<ParamEventosRaisRemuneracaoMensal> getEventosRemuneracaoMensal() {
		return eventosRemuneracaoMensal;
	}

	public void setEventosRemuneracaoMensal(List<ParamEventosRaisRemuneracaoMensal> eventosRemuneracaoMensal) {
		this.eventosRemuneracaoMensal = eventosRemuneracaoMensal;
	}

	/**
	 * The child maps its back link to column id_param_rais, not to id_param_evt_rais as the other
	 * children shown do. It also loads that link lazily.
	 */
	@OneToMany(mappedBy = "paramEventosRais")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Eventos Complemento Dec.")
	public List<ParamEventosRaisComplementoDec> getEventosComplementoDec() {
		return eventosComplementoDec;
	}

	public void setEventosComplementoDec(List<ParamEventosRaisComplementoDec> eventosComplementoDec) {
		this.eventosComplementoDec = eventosComplementoDec;
	}

	/**
	 * The instanceof check rejects null and other types. While either side has no id, the method
	 * falls back to Object identity, so unsaved instances are equal only to themselves. Once both
	 * have ids, separately loaded instances are equal when the ids match: ids 5 and 5 give true,
	 * and 5 against null compares references.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamEventosRais)) {
			return false;
		}
		if(this.getIdentificador() == null || ((ParamEventosRais) other).getIdentificador() == null)
			return super.equals(other);
		ParamEventosRais castOther = (ParamEventosRais) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone. All unsaved instances share one hash value, and an
		// instance's hash changes when its id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
