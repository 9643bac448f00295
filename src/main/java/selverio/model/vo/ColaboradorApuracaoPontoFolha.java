/*
 * Ties one Colaborador to one ApuracaoPontoFolhaPagamento and owns that collaborator's daily and
 * monthly point summaries, plus a working-day count. Both summary lists are mapped by the child's
 * colaboradorApuracaoPonto property, so each child must point back to this instance for its
 * foreign key to be written. Cascades carry save, merge, refresh and delete from this entity to
 * its children. Besides the JPA mapping, the class and its id carry QueryClassFinder,
 * QueryFieldFinder and DinamycReport labels.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "colaborador_apuracao_pto_folha")
@QueryClassFinder(name = "Colaborador Apuracao Ponto Folha")
@DinamycReportClass(name = "Colaborador Apuracao Ponto Folha")
public class ColaboradorApuracaoPontoFolha implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private ApuracaoPontoFolhaPagamento apuracaoPonto;
	/**
	 * Starts at 0.0 so a new record holds a value before one is set.
	 */
	private Double diasUteis = 0.0;
	/**
	 * Both summary lists start empty so summaries can be added to a new instance before it is
	 * saved.
	 */
	private List<ResumoCompetenciaPontoColaborador> resumoCompetencia = new ArrayList<ResumoCompetenciaPontoColaborador>();
	private List<ResumoDiarioApuracaoPontoColaborador> resumoDiario = new ArrayList<ResumoDiarioApuracaoPontoColaborador>();
	
	@Id
	@Column(name = "ID_COLABORADOR_PTO_FOLHA", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLABORADOR_PTO_FOLHA")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the first access loads the Colaborador and needs an open session. Outside one,
	 * Hibernate throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_COLABORADOR_APURACAO_PTO_FOL")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoPontoFolhaPagamento.class)
	@JoinColumn(name = "id_apuracao_ponto")
	@DinamycReportMethods(name = "Apuração de Ponto")
	@ForeignKey(name = "FK_COLABORADOR_APURACAO_PTO")
	public ApuracaoPontoFolhaPagamento getApuracaoPonto() {
		return apuracaoPonto;
	}

	public void setApuracaoPonto(ApuracaoPontoFolhaPagamento apuracaoPonto) {
		this.apuracaoPonto = apuracaoPonto;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN means that saving, merging or deleting this record does the
	 * same to its monthly summaries, and a summary removed from this list is deleted at flush.
	 * This list is not the owning side: the foreign key comes from each summary's
	 * colaboradorApuracaoPonto, so adding a summary here without setting that property leaves it
	 * unlinked.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy="colaboradorApuracaoPonto", cascade={CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade(value={org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH ,org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Resumo Mensal")
	public List<ResumoCompetenciaPontoColaborador> getResumoCompetencia() {
		return resumoCompetencia;
	}

	/**
	 * With delete-orphan, Hibernate tracks the collection instance it loaded. On a managed entity,
	 * change that list's contents instead of passing a new list here, or the flush fails because
	 * the tracked collection is no longer referenced.
	 */
	public void setResumoCompetencia(List<ResumoCompetenciaPontoColaborador> resumoCompetencia) {
		this.resumoCompetencia = resumoCompetencia;
	}

	/**
	 * Follows the same ownership and cascade rules as the monthly list: each daily summary needs
	 * its colaboradorApuracaoPonto set, and removing one from the list deletes it.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy="colaboradorApuracaoPonto", cascade={CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade(value={org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH ,org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Resumo diario")
	public List<ResumoDiarioApuracaoPontoColaborador> getResumoDiario() {
		return resumoDiario;
	}

	public void setResumoDiario(List<ResumoDiarioApuracaoPontoColaborador> resumoDiario) {
		this.resumoDiario = resumoDiario;
	}

	@Override
	public boolean equals(Object other) {
		// Compares ids only, and EqualsBuilder treats two null ids as equal, so any two unsaved
		// instances match each other. hashCode uses the same id, which keeps equal objects on
		// equal hashes.
		if (!(other instanceof ColaboradorApuracaoPontoFolha))
			return false;
		ColaboradorApuracaoPontoFolha castOther = (ColaboradorApuracaoPontoFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	
	


	

	/**
	 * Precision 15 and scale 2 shape the column when the schema is generated, while the value is
	 * held in Java as a Double.
	 */
	@Column(name = "DIAS_UTEIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Dias Uteis")
	public Double getDiasUteis() {
		return diasUteis;
	}

	public void setDiasUteis(Double diasUteis) {
		this.diasUteis = diasUteis;
	}

}
