/*
 * Maps one row of NATUREZA_OPERACAO_MANIFESTO as a JPA entity with property access, keyed by an
 * identificador taken from the GEN_NATUREZA_OPERACAO_MANIFESTO sequence. Besides a description, a
 * series and an active flag, it links lazily to a TipoModal and versions each update through the
 * dataAtualizacao timestamp. Equality and hashing follow the same identificador-only rule used by
 * NaturezaOperacao.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NATUREZA_OPERACAO_MANIFESTO", uniqueConstraints = 
	@UniqueConstraint(name = "UNQ1_NATUREZA_OPERACAO_MANIFEST", columnNames = "DESCRICAO"))
@QueryClassFinder(name = "Natureza Operacao Manifesto")
@DinamycReportClass(name = "Natureza Operacao Manifesto")
public class NaturezaOperacaoManifestoCte  implements Serializable{
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String serie;
	private TipoModal modal;
	private String descricao;
	/**
	 * The only field with a default; starting at 1 keeps the not-null ATIVO column filled for new
	 * instances.
	 */
	private Short ativo = 1;
	
	@Id
	@Column(name="ID_NATUREZA_OPERACAO_MANIFESTO")
	@SequenceGenerator(name="sequence", sequenceName="GEN_NATUREZA_OPERACAO_MANIFESTO")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Naturezao Operacao Manifesto")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Only the date part is stored, and unlike in NaturezaOperacao this column accepts null.
	 */
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	/**
	 * Optimistic-lock version: the provider updates it on each write and checks it on update, so a
	 * stale copy cannot overwrite newer data.
	 */
	@Version
	@Column(name="DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	@Column(name="SERIE", length=3)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "serie", name = "Serie"))
	@DinamycReportMethods(name = "Serie")	
	public String getSerie() {
		return serie;
	}
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	/**
	 * Lazy, optional link, loaded only when first read inside an open persistence context; the
	 * order of these annotations has no effect.
	 */
	@JoinColumn(name="ID_TIPO_MODAL")
	@ManyToOne(targetEntity = TipoModal.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Id. Tipo Modal")
	@ForeignKey(name = "FK_NATUREZA_OPERACAO_MANIF_MOD")	
	public TipoModal getModal() {
		return modal;
	}
	public void setModal(TipoModal modal) {
		this.modal = modal;
	}
	
	/**
	 * Holds up to 60 characters; the column itself accepts null, but
	 * UNQ1_NATUREZA_OPERACAO_MANIFEST rejects a description that another row already uses.
	 */
	@Column(name="DESCRICAO", length=60)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	@DinamycReportMethods(name = "Descricao")	
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ATIVO", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}	
	@Override
	public int hashCode() {
		int hash = 0;
		// A null identificador hashes to 0, so every unsaved instance shares that bucket.
		hash += (this.identificador != null ? this.identificador.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof NaturezaOperacaoManifestoCte)) {
			return false;
		}
		final NaturezaOperacaoManifestoCte other = (NaturezaOperacaoManifestoCte) object;
		// Two instances are equal when their ids match or when both ids are null; no other field
		// is consulted.
		if ((this.identificador == null && other.identificador != null) || (this.identificador != null && !this.identificador.equals(other.identificador))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Yields "null - null" for an instance with nothing set, because concatenation renders
		// null references that way.
		return getIdentificador() + " - " + getDescricao();
	}

}
