/*
 * Maps table RECISAO_COMPLEMENTAR to a parent entity that holds an Empresa, a registration date, a
 * version timestamp and a list of RecisaoComplementarPeriodo children. Each child points back
 * through its recisaoComplementar field, which writes ID_RECISAO_COMPLEMENTAR. The parent cascades
 * every persistence operation to its children and deletes those dropped from the list. Equality
 * and hashing rest only on the generated identifier.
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
 * JPA entity for table RECISAO_COMPLEMENTAR.
 */
@Entity
@Table(name = "RECISAO_COMPLEMENTAR")
@QueryClassFinder(name = "Recisao Complementar")
@DinamycReportClass(name = "Recisao Complementar")
public class RecisaoComplementar implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Starts empty, so periods can be added to a new parent. This is the inverse side, so also
	 * call setRecisaoComplementar on each period, because only that field writes the link column.
	 */
	private List<RecisaoComplementarPeriodo> recisaoPeriodo = new ArrayList<RecisaoComplementarPeriodo>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_RECISAO_COMPLEMENTAR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RECISAO_COMPLEMENTAR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one through ID_EMPRESA; the value may be a proxy that needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_RECISAO_COMPLEMENTAR_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE stores only the calendar day of dataCadastro.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * With cascade ALL and orphanRemoval, saving or deleting the parent does the same to every
	 * period, and a period removed from this list is deleted on flush.
	 */
	@OneToMany(mappedBy = "recisaoComplementar", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Recisao Periodo")
	public List<RecisaoComplementarPeriodo> getRecisaoPeriodo() {
		return recisaoPeriodo;
	}

	/**
	 * Hibernate tracks the loaded list for orphan removal, so on a managed parent edit the list's
	 * contents instead of handing this setter a new list.
	 */
	public void setRecisaoPeriodo(List<RecisaoComplementarPeriodo> recisaoPeriodo) {
		this.recisaoPeriodo = recisaoPeriodo;
	}

	/**
	 * Optimistic-lock version written by the provider on update; a stale value fails the flush.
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
		if (!(other instanceof RecisaoComplementar)) {
			return false;
		}
		RecisaoComplementar castOther = (RecisaoComplementar) other;
		// A null id on the argument returns false even for this same object, and an unsaved this
		// against a saved argument also returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the id only, so it changes when the id is first assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the id, or null before saving.
		return String.valueOf(getIdentificador());
	}
}
