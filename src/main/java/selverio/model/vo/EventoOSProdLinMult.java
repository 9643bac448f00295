/*
 * Maps one row of table evento_os_prod_l_mult. The row is a header that groups many
 * EventoOSProdLinMultGC lines, and each line in turn owns EventoOSProdLinMultSubOS rows, so saving
 * or deleting a header cascades through that whole tree. All JPA mappings sit on the getters, so
 * Hibernate reads and writes state through these accessors rather than the fields. The header
 * carries the shared context for its lines: company, event type, shift, classification,
 * collaborator and a start and end timestamp. Identity rests only on the generated id, which
 * drives equals, hashCode and toString.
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
import javax.persistence.FetchType;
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
@Table(name = "evento_os_prod_l_mult")
@QueryClassFinder(name = "Evento OS Prod Linha multiplos lancamentos")
@DinamycReportClass(name = "Evento OS Prod Linha multiplos lancamentos")
public class EventoOSProdLinMult implements Serializable {

	/**
	 * Filled from sequence GEN_evento_os_prod_l_mult on insert, and stays null until the entity is
	 * persisted.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Hibernate manages this as the optimistic-lock version and rewrites it on each update, so
	 * flushing a stale copy whose value no longer matches the row fails instead of overwriting
	 * newer data.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * Initialised empty so that a new header can take lines before its first save; the getter
	 * hands out this live list, not a copy.
	 */
	private List<EventoOSProdLinMultGC> eventos = new ArrayList<EventoOSProdLinMultGC>();
	private Empresa empresa;
	private TipoEvento tipoEvento;
	private TurnoDeTrabalho turnoDeTrabalho;
	private Short tipoApontEvento;
	private ClassificacaoEvtOsLinProd classificacaoEvento;
	private Date dataInicial;
	private Date dataFinal;
	private Colaborador colaborador;

	@Id
	@Column(name = "ID_evento_os_prod_l_mult", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_evento_os_prod_l_mult")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * mappedBy makes the child's eventoOSProdLinMult property own the foreign key. A line added to
	 * this list is therefore linked in the database only if its setEventoOSProdLinMult is also
	 * called with this header. Orphan deletion removes a line's row once it leaves the list.
	 */
	@OneToMany(mappedBy = "eventoOSProdLinMult")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Eventos")
	public List<EventoOSProdLinMultGC> getEventos() {
		return eventos;
	}

	/**
	 * With orphan deletion on, Hibernate tracks a loaded header's collection instance. Clearing
	 * and refilling the list returned by getEventos keeps that tracking, while handing in a
	 * different list object can make the flush fail.
	 */
	public void setEventos(List<EventoOSProdLinMultGC> eventos) {
		this.eventos = eventos;
	}

	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_mul_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@JoinColumn(name = "id_tipo_evento")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Evento")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_mul_TP_EVT")
	public TipoEvento getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(TipoEvento tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_turno_de_trabalho")
	@DinamycReportMethods(name = "Turno de Trabalho")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_mul_TURN_TR")
	public TurnoDeTrabalho getTurnoDeTrabalho() {
		return turnoDeTrabalho;
	}

	public void setTurnoDeTrabalho(TurnoDeTrabalho turnoDeTrabalho) {
		this.turnoDeTrabalho = turnoDeTrabalho;
	}

	@Column(name = "tipo_apont_evento")
	@DinamycReportMethods(name = "Tipo apontamento evento")
	public Short getTipoApontEvento() {
		return tipoApontEvento;
	}

	public void setTipoApontEvento(Short tipoApontEvento) {
		this.tipoApontEvento = tipoApontEvento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Classificacao Evento")
	@JoinColumn(name = "ID_CLASSIFICACAO_EVT_OS_LIN_PR")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_mul_CL_EVT")
	public ClassificacaoEvtOsLinProd getClassificacaoEvento() {
		return classificacaoEvento;
	}

	public void setClassificacaoEvento(ClassificacaoEvtOsLinProd classificacaoEvento) {
		this.classificacaoEvento = classificacaoEvento;
	}

	@Column(name = "DATA_Inicial", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_final", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof returns false for null and still accepts Hibernate proxy subclasses. The
		// getters are used so that a lazy proxy's id is read.
		if (!(other instanceof EventoOSProdLinMult)) {
			return false;
		}
		EventoOSProdLinMult castOther = (EventoOSProdLinMult) other;
		// Only ids are compared. Two saved rows with the same id are equal whatever their other
		// fields hold, and two unsaved instances, both with a null id, also compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes when the id is assigned on save, so an unsaved header used as a HashSet
		// element or HashMap key cannot be found there after persisting.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// For an unsaved header this prints "null" after the label.
		return "Evento Linha Multiplas OS " + this.getIdentificador();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Colaborador")
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_mul_Colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

}
