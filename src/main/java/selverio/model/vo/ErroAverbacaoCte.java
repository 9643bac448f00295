/*
 * Maps one row of ERRO_AVERBACAO_CTE as a JPA entity, with its mapping on the getters, so the
 * provider accesses state through these accessors. Each row keeps numDoc, serieDoc, filialDoc and
 * linhaArq as text of up to 50 characters, plus an optional link to a Cte and a tipoAverbacao code
 * that starts at 0. It also owns a list of ErroDetalheAverbacao rows. Equality is Object identity,
 * since equals and hashCode are not overridden.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ERRO_AVERBACAO_CTE")
@QueryClassFinder(name = "Averbacao Cte")
@DinamycReportClass(name = "Erro Averbacao Cte")
public class ErroAverbacaoCte implements Serializable{
	
	private Long identificador;
	private Date dataCadastro;
	private String numDoc;
	private String serieDoc;
	private String filialDoc;
	private String linhaArq;
	private List<ErroDetalheAverbacao> erroDetalheAverbacao = new ArrayList<>();
	private Cte cte;
	private Short tipoAverbacao = 0;
	
	/**
	 * Filled from sequence GEN_ERRO_AVERBACAO_CTE on first persist and null before that.
	 */
	@Id
	@Column(name = "ID_ERRO_AVERBACAO_CTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ERRO_AVERBACAO_CTE" )
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Optional and stored as a DATE, so any time of day is dropped on save.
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
	 * Like the other text columns here, this holds at most 50 characters, and a longer value
	 * exceeds the column on insert.
	 */
	@Column(name = "NUM_DOC", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numDoc", name = "Numero Documento") })
	@DinamycReportMethods(name = "Numero Documento")
	public String getNumDoc() {
		return numDoc;
	}
	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}
	
	@Column(name = "SERIE_DOC", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "serieDoc", name = "Serie Documento") })
	@DinamycReportMethods(name = "Serie Documento")
	public String getSerieDoc() {
		return serieDoc;
	}
	public void setSerieDoc(String serieDoc) {
		this.serieDoc = serieDoc;
	}
	
	@Column(name = "FILIAL_DOC", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "filialDoc", name = "Filial Documento") })
	@DinamycReportMethods(name = "Filial Documento")
	public String getFilialDoc() {
		return filialDoc;
	}
	public void setFilialDoc(String filialDoc) {
		this.filialDoc = filialDoc;
	}
	
	@Column(name = "LINHA_ARQ", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "linhaArq", name = "Linha Arquivo") })
	@DinamycReportMethods(name = "Linha Arquivo")
	public String getLinhaArq() {
		return linhaArq;
	}
	public void setLinhaArq(String linhaArq) {
		this.linhaArq = linhaArq;
	}
	
	/**
	 * Details are linked through AVERBACAO_ERRO_AVERBACAO rather than through a column on the
	 * detail table. CascadeType here is Hibernate's, so ALL plus DELETE_ORPHAN saves and deletes
	 * the details together with this record, and deletes any detail removed from the list. Change
	 * the loaded list in place instead of replacing it.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinTable(name = "AVERBACAO_ERRO_AVERBACAO", joinColumns = { @JoinColumn(name = "ID_ERRO_AVERBACAO_CTE") }, inverseJoinColumns = { @JoinColumn(name = "ID_ERRO_DETALHE") })
	@ForeignKey(name = "FK_AVERBACAO_ERRO_AVERBACAO_CTE", inverseName = "FK_AVERBACAO_ERRO_AVERBACAO_DET")
	public List<ErroDetalheAverbacao> getErroDetalheAverbacao() {
		return erroDetalheAverbacao;
	}
	public void setErroDetalheAverbacao(List<ErroDetalheAverbacao> erroDetalheAverbacao) {
		this.erroDetalheAverbacao = erroDetalheAverbacao;
	}
	
	/**
	 * Lazy and optional: ID_CTE may be null, and the getter may return a proxy that can only be
	 * read while the session is open.
	 */
	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CTE")
	@DinamycReportMethods(name = "Cte")
	@ForeignKey(name = "FK_ERRO_AVERBACAO_CTE_CTE")
	public Cte getCte() {
		return cte;
	}
	public void setCte(Cte cte) {
		this.cte = cte;
	}
	
	/**
	 * Starts at 0 on a new instance; the column allows null, which this setter can store.
	 */
	@Column(name = "TIPO_AVERBACAO")
	@DinamycReportMethods(name = "Tipo Averbacao")
	public Short getTipoAverbacao() {
		return tipoAverbacao;
	}
	public void setTipoAverbacao(Short tipoAverbacao) {
		this.tipoAverbacao = tipoAverbacao;
	}
}
