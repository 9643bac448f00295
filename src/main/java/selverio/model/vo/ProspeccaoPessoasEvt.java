/*
 * Maps one event of a prospection to PROSP_pessoas_evt. The event records when it happened and
 * when something was scheduled, along with notes, a commercial phase, a user, a person, a
 * relationship record and a list of item values. It points back to its ProspeccaoPessoas through
 * id_prospeccao_pessoas, the side that stores that link. It owns ProspeccaoPessoasEvtItem rows,
 * which are linked through their own prospeccaoPessoasEvt property. Every association is lazily
 * loaded, and equality and hashing use only the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PROSP_pessoas_evt")
@QueryClassFinder(name = "Prospeccao Pessoas Eventos")
@DinamycReportClass(name = "Prospeccao Pessoas Eventos")
public class ProspeccaoPessoasEvt implements Serializable {

	/**
	 * Null until insert, when Hibernate draws it from the GEN_PROSP_pessoas_evt sequence.
	 */
	private Long identificador;
	private Date dataEvento;
	private Date dataAgendamento;
	private String observacao;
	private FaseComercial faseComercial;
	private RelacionamentoPessoa relacionamentoPessoa;
	private List<ProspeccaoPessoasEvtItem> itensEvento = new ArrayList<ProspeccaoPessoasEvtItem>();
	private ProspeccaoPessoas prospeccaoPessoas;
	private Usuario usuario;
	private Pessoa pessoaEvento;
	/**
	 * Starts at 0 on every new instance, so the column is written as 0 unless a caller sets
	 * another value.
	 */
	private Short criarRelacionamento =0;

	@Id
	@Column(name = "ID_PROSP_pessoas_evt")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROSP_pessoas_evt")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TIMESTAMP keeps both date and time of day, unlike the day-only dates on the parent
	 * prospection.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_evento")
	@DinamycReportMethods (name = "Data Evento")
	public Date getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods (name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * LAZY: Hibernate may hand back an uninitialised proxy that loads on first access, which needs
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fase_comercial")
	@DinamycReportMethods (name = "Fase Comercial")
	@ForeignKey(name = "FK_PROSP_PESSOAS_EVT_FA_COM")
	public FaseComercial getFaseComercial() {
		return faseComercial;
	}

	public void setFaseComercial(FaseComercial faseComercial) {
		this.faseComercial = faseComercial;
	}

	/**
	 * Cascade ALL means that saving the event saves this relationship and deleting the event
	 * deletes it too.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_relacionamento_pessoa")
	@DinamycReportMethods (name = "Relacionamento Pessoa")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_PROSP_PESSOAS_EVT_REL_PES")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	/**
	 * Items hold the foreign key, so each must have setProspeccaoPessoasEvt called with this
	 * event; removing an item from the list deletes its row.
	 */
	@OneToMany(mappedBy = "prospeccaoPessoasEvt", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods (name = "Itens")
	public List<ProspeccaoPessoasEvtItem> getItensEvento() {
		return itensEvento;
	}

	public void setItensEvento(List<ProspeccaoPessoasEvtItem> itensEvento) {
		this.itensEvento = itensEvento;
	}

	/**
	 * This many-to-one is what writes id_prospeccao_pessoas; adding the event only to the parent's
	 * list, without setting this property, leaves the column null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prospeccao_pessoas")
	@DinamycReportMethods (name = "Relacionamento Pessoa")
	@ForeignKey(name = "FK_PROSP_PESSOAS_EVT_PROS_PES")
	public ProspeccaoPessoas getProspeccaoPessoas() {
		return prospeccaoPessoas;
	}

	public void setProspeccaoPessoas(ProspeccaoPessoas prospeccaoPessoas) {
		this.prospeccaoPessoas = prospeccaoPessoas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods (name = "Usuario")
	@ForeignKey(name = "FK_PROSP_PESSOAS_EVT_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa_evento")
	@DinamycReportMethods (name = "Pessoa Evento")
	@ForeignKey(name = "FK_PROSP_PESSOAS_EVT_PESSOA")
	public Pessoa getPessoaEvento() {
		return pessoaEvento;
	}

	public void setPessoaEvento(Pessoa pessoaEvento) {
		this.pessoaEvento = pessoaEvento;
	}

	@DinamycReportMethods (name = "Criar Relacionamento")
	@Column(name = "criar_relacionamento")
	public Short getCriarRelacionamento() {
		return criarRelacionamento;
	}

	public void setCriarRelacionamento(Short criarRelacionamento) {
		this.criarRelacionamento = criarRelacionamento;
	}

	/**
	 * Kept with its time of day, like dataEvento.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_agendamento")
	@DinamycReportMethods (name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
	}

	@Override
	public String toString() {
		return observacao;
	}

	@Override
	public boolean equals(Object other) {

		// Rejects null and every other type.
		if ( !(other instanceof ProspeccaoPessoasEvt) ) return false;

		ProspeccaoPessoasEvt castOther = (ProspeccaoPessoasEvt) other;

		// Compares identifiers only; EqualsBuilder treats two nulls as equal, so two events that
		// have no identifier yet compare equal to each other.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();

	}

	@Override
	public int hashCode() {
		// Matches equals: equal identifiers give equal hashes, and every event without an
		// identifier gets the same hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
