/*
 * Maps table RNC to an entity that ties an Empresa, an OrdemServicoInspecao and one Cipp to an
 * inspection date, a reinspection date, two Short flags and a list of ItemRnc children. The
 * children are owned through ItemRnc's rnc field and follow this entity through every persistence
 * operation, while the three references load lazily. A timestamp version column guards against
 * concurrent updates, and equality and hashing rest only on the generated identifier.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RNC.
 */
@Entity
@Table(name = "RNC")
@QueryClassFinder(name = "RNC")
@DinamycReportClass(name = "RNC")
public class RNC implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private OrdemServicoInspecao ordemServico;
	private Cipp cipp;
	private Date dataInspecao;
	private Short reprovado1;
	private Short reprovado2;
	/**
	 * Starts empty rather than null, so callers can add items to a new instance. This list is the
	 * inverse side, so each ItemRnc also needs its own rnc reference set before its link column is
	 * written.
	 */
	private List<ItemRnc> itens = new ArrayList<ItemRnc>();
	private Date dataReinspecao;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_RNC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RNC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one through ID_EMPRESA; the value may be a proxy that needs an open session to
	 * initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_RNC_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Joined through ID_ORDEM_SERVICO_INSPECAO, so many RNC rows may point at one order; it loads
	 * lazily like empresa.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO")
	@ForeignKey(name = "FK_RNC_ORDEM_SERVICO")
	@DinamycReportMethods(name = "Ordem Servico")
	public OrdemServicoInspecao getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServicoInspecao ordemServico) {
		this.ordemServico = ordemServico;
	}

	/**
	 * One-to-one whose join column ID_CIPP lives in this table, so RNC is the owning side and
	 * setting cipp is what writes the link.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CIPP")
	@ForeignKey(name = "FK_RNC_CIPP")
	@DinamycReportMethods(name = "Cipp")
	public Cipp getCipp() {
		return cipp;
	}

	public void setCipp(Cipp cipp) {
		this.cipp = cipp;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, and any time of day in the Date is dropped
	 * when it is stored.
	 */
	@Column(name = "DATA_INSPECAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inspecao")
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	/**
	 * Nullable Short with no default, so an unset value is stored as null, and this class places
	 * no limit on its range; reprovado2 is mapped the same way.
	 */
	@Column(name = "REPROVADO1")
	@DinamycReportMethods(name = "Reprovado1")
	public Short getReprovado1() {
		return reprovado1;
	}

	public void setReprovado1(Short reprovado1) {
		this.reprovado1 = reprovado1;
	}

	@Column(name = "REPROVADO2")
	@DinamycReportMethods(name = "Reprovado2")
	public Short getReprovado2() {
		return reprovado2;
	}

	public void setReprovado2(Short reprovado2) {
		this.reprovado2 = reprovado2;
	}

	/**
	 * Because of cascade ALL and orphanRemoval, persisting, merging or deleting this RNC does the
	 * same to its items, and an item removed from the list is deleted on flush.
	 */
	@OneToMany(mappedBy = "rnc", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Itens")
	public List<ItemRnc> getItens() {
		return itens;
	}

	/**
	 * Hibernate tracks the collection it loaded for orphan removal, so on a managed instance
	 * change the existing list's contents rather than passing a new list here.
	 */
	public void setItens(List<ItemRnc> itens) {
		this.itens = itens;
	}

	/**
	 * Stored as a date only, like dataInspecao, and nothing here checks how it relates to the
	 * inspection date.
	 */
	@Column(name = "DATA_REINSPECAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Reinspecao")
	public Date getDataReinspecao() {
		return dataReinspecao;
	}

	public void setDataReinspecao(Date dataReinspecao) {
		this.dataReinspecao = dataReinspecao;
	}

	/**
	 * Optimistic-lock version: the provider refreshes it on each update and fails a flush whose
	 * value is stale.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RNC)) {
			return false;
		}
		RNC castOther = (RNC) other;
		// A null id on the argument returns false even when the argument is this object. An
		// unsaved this compared with a saved argument also ends false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the identifier only, so it changes when the id is first assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the id alone, and prints null while the entity is unsaved.
		return String.valueOf(getIdentificador());
	}
}
