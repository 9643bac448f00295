/*
 * Maps a group header for the GRUPO_APUR_LEI_PROD_ATIVOS table, tied to one Empresa, with a
 * registration date, a date range and a short description. It owns two lazily loaded child lists,
 * ApuracaoLeituraProdutosAtivos and GrupoApurLeiProdAtivosItem. Each child points back through its
 * own property, and saves, deletes and orphan removal cascade from the header. A @Version
 * timestamp gives the header optimistic locking. equals, hashCode and toString are based on
 * identificador, with a fallback for unsaved instances.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_APUR_LEI_PROD_ATIVOS")
@QueryClassFinder(name = "Grupo Apuracao Leitura Produtos Ativos")
@DinamycReportClass(name = "Grupo Apuracao Leitura Produtos Ativos")
public class GrupoApurLeiProdAtivos implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Both child lists start empty, so a new header can take children before it is saved.
	 */
	private List<ApuracaoLeituraProdutosAtivos> apuracaoLeituraProdutosAtivos = new ArrayList<ApuracaoLeituraProdutosAtivos>();
	private String descricao;
	private List<GrupoApurLeiProdAtivosItem> grupoApurLeiProdAtivosItem = new ArrayList<GrupoApurLeiProdAtivosItem>();

	@Id
	@Column(name = "ID_GRUPO_APUR_LEI_PROD_ATIVOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_APUR_LEI_PROD_ATIVOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched lazily, so Empresa may be a proxy that is loaded on first access and needs an open
	 * session at that point. It is the only getter here without a DinamycReportMethods name.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GRUPO_APUR_LEI_PROD_ATIVOS_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Hibernate sets this timestamp on insert and refreshes it on each update. It also checks it
	 * in the update's WHERE clause, so an update fails when the row changed after this copy was
	 * loaded.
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

	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	
	
	/**
	 * Unlike dataCadastro, both range dates are also offered as query finder fields, besides the
	 * report.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	
	/**
	 * mappedBy names the grupoApuracaoProdutos property on ApuracaoLeituraProdutosAtivos as the
	 * link. The JPA and Hibernate cascades together save children with the header, and
	 * DELETE_ORPHAN removes children dropped from the list. FetchMode.SELECT loads the list with a
	 * separate query on first access.
	 */
	@OneToMany(mappedBy = "grupoApuracaoProdutos",fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos")
	public List<ApuracaoLeituraProdutosAtivos> getApuracaoLeituraProdutosAtivos() {
		return apuracaoLeituraProdutosAtivos;
	}

	public void setApuracaoLeituraProdutosAtivos(
			List<ApuracaoLeituraProdutosAtivos> apuracaoLeituraProdutosAtivos) {
		this.apuracaoLeituraProdutosAtivos = apuracaoLeituraProdutosAtivos;
	}

	/**
	 * length = 50 only sizes the column, and this setter does not shorten longer text.
	 */
	@Column(name = "DESCRICAO", length = 50)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Same cascade, orphan and lazy-loading rules as the other list, linked through the
	 * grupoApurLeiProdAtivos property of each item.
	 */
	@OneToMany(mappedBy = "grupoApurLeiProdAtivos",fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Grupo Apuracao Leitura Produtos Ativos")
	public List<GrupoApurLeiProdAtivosItem> getGrupoApurLeiProdAtivosItem() {
		return grupoApurLeiProdAtivosItem;
	}

	public void setGrupoApurLeiProdAtivosItem(
			List<GrupoApurLeiProdAtivosItem> grupoApurLeiProdAtivosItem) {
		this.grupoApurLeiProdAtivosItem = grupoApurLeiProdAtivosItem;
	}

	
	@Override
	public String toString() {
		// Prints the id when there is one. Otherwise it falls back to Object.toString, which uses
		// the overridden hashCode: a null id hashes to 629, hex 275, so an unsaved header prints
		// as selverio.model.vo.GrupoApurLeiProdAtivos@275.
		return (this.getIdentificador()!=null) ? this.getIdentificador().toString(): super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoApurLeiProdAtivos))
			return false;
		GrupoApurLeiProdAtivos castOther = (GrupoApurLeiProdAtivos) other;

		// If either id is null, the check falls back to reference identity, so an unsaved header
		// equals only itself. Two saved headers are equal when their ids match.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, 629 for null and 634 for id 5. Objects that are equal
		// under equals therefore share a hash, both when their ids match and when it is the same
		// instance.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
