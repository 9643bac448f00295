/*
 * Maps an archive of documents to the arquivamento_doc table through JPA and Hibernate annotations
 * on the getters, so Hibernate reads and writes state through these accessors. The archive holds
 * its items in a one-to-many list whose foreign key lives on each ArquivamentoDocItens row.
 * Hibernate cascades every operation to the items and deletes items dropped from the list. A
 * timestamp version column guards concurrent updates, and the company link loads lazily, while the
 * QueryFieldsFinder and DinamycReportMethods annotations offer fields under display labels to
 * search and report features.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "arquivamento_doc")
@QueryClassFinder(name = "Arquivamento Documentos")
@DinamycReportClass(name = "Arquivamento Documentos")
public class ArquivamentoDoc implements Serializable {

	private Long identificador;
	private String descricao;
	private String observacao;
	/**
	 * A new archive starts with an empty list rather than null, so items can be added before the
	 * first save.
	 */
	private List<ArquivamentoDocItens> itensDoc = new ArrayList<ArquivamentoDocItens>();
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;

	@Id
	@Column(name = "ID_arquivamento_doc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_arquivamento_doc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The item's arquivamentoDoc property owns the link, so an item added here is tied to this
	 * archive in the database only if its setArquivamentoDoc also points back here.
	 */
	@OneToMany(mappedBy = "arquivamentoDoc")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Itens arquivamento")
	public List<ArquivamentoDocItens> getItensDoc() {
		return itensDoc;
	}

	/**
	 * On a loaded archive, change the contents of the list Hibernate supplied instead of passing a
	 * new list, because orphan deletion is tracked through that collection instance.
	 */
	public void setItensDoc(List<ArquivamentoDocItens> itensDoc) {
		this.itensDoc = itensDoc;
	}

	/**
	 * Only the date part is stored; any time of day in the value is dropped on save.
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
	 * Hibernate fills and advances this timestamp on each update and compares it when writing, so
	 * saving a stale copy fails with an optimistic lock error; callers should not set it.
	 */
	@Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name="Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
   	/**
   	 * Loaded lazily: the returned object may be a proxy that needs an open session on first
   	 * access.
   	 */
   	@ManyToOne(fetch = FetchType.LAZY)
   	@JoinColumn(name = "id_empresa")
   	@DinamycReportMethods(name="Empresa")
   	@ForeignKey(name="FK_Arq_doc_empresa")
   	public Empresa getEmpresa() {
   		return empresa;
   	}
   	public void setEmpresa(Empresa empresa) {
   		this.empresa = empresa;
   	}

}
