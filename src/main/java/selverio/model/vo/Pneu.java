/*
 * Maps each row of the PNEU table to a Pneu, with the JPA mappings on the getters so the provider
 * reads and writes state through these accessors. The same getters carry query-finder and
 * dynamic-report annotations that expose chosen properties under display labels. The five
 * many-to-one links are lazy, so each related row loads only when first touched, which toString
 * does for the product. Equality and hashing rest only on the generated id, and DATA_ATUALIZACAO
 * serves as the optimistic-lock version.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PNEU", uniqueConstraints = { @UniqueConstraint(columnNames = { "NUMERO_FOGO" }, name = "UNQ_PNEU_0") })
@DinamycReportClass(name = "Pneu")
@QueryClassFinder(name = "Pneu")
public class Pneu implements Serializable {

	private Long identificador;
	private String serie;
	// Must be unique across rows: the UNQ_PNEU_0 constraint makes inserting or updating a second
	// row with the same value fail.
	private String numeroFogo;
	private String codigoDOT;
	private Produto produto;
	private ItemNotaTerceiros itemNotaTerceiros;
	private Empresa empresa;
	private Recap recap;
	// Starts at 0.0 so a new instance meets the non-null SULCO column without an explicit set;
	// setSulco(null) would make the save fail.
	private Double sulco = 0.0;
	private Date dataCadastro;
	// The provider writes this @Version value on each update and checks it on the next, so saving
	// a stale copy fails; application code normally leaves it alone.
	private Timestamp dataAtualizacao;
	private ModeloPneu modeloPneu;
	private String desenhoPneu;

	@Id
	@Column(name = "ID_PNEU")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PNEU")
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Id Pneu")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "SERIE", length = 100)
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "serie", name = "Serie")
	})
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name = "NUMERO_FOGO", length = 20)
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "numeroFogo", name = "Numero Fogo")
	})
	@DinamycReportMethods(name = "Numero Fogo")
	public String getNumeroFogo() {
		return numeroFogo;
	}

	public void setNumeroFogo(String numeroFogo) {
		this.numeroFogo = numeroFogo;
	}

	@Column(name = "CODIGO_DOT", length = 8)
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "codigoDOT", name = "Codigo DOT")
	})
	@DinamycReportMethods(name = "Codigo DOT")
	public String getCodigoDOT() {
		return codigoDOT;
	}

	public void setCodigoDOT(String codigoDOT) {
		this.codigoDOT = codigoDOT;
	}

	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_PNEU_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	// Under property access this association is named itemNotaFiscalTerceiros after the getter,
	// not after the itemNotaTerceiros field, so queries must use the getter-derived name.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
	@DinamycReportMethods(name = "Item Nota Terceiros")
	@ForeignKey(name = "FK_PNEU_ITEM_NT")
	public ItemNotaTerceiros getItemNotaFiscalTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaFiscalTerceiros(ItemNotaTerceiros itemNotaFiscalTerceiros) {
		this.itemNotaTerceiros = itemNotaFiscalTerceiros;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PNEU_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(targetEntity = Recap.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RECAP")
	@DinamycReportMethods(name = "Recap")
	@ForeignKey(name = "FK_PNEU_3")
	public Recap getRecap() {
		return recap;
	}

	public void setRecap(Recap recap) {
		this.recap = recap;
	}

	@Column(name = "SULCO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Sulco")
	public Double getSulco() {
		return sulco;
	}

	public void setSulco(Double sulco) {
		this.sulco = sulco;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(targetEntity = ModeloPneu.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_PNEU")
	@DinamycReportMethods(name = "Modelo Pneu")
	@ForeignKey(name = "FK_PNEU_MOD_PNEU")
	public ModeloPneu getModeloPneu() {
		return modeloPneu;
	}

	public void setModeloPneu(ModeloPneu modeloPneu) {
		this.modeloPneu = modeloPneu;
	}

	@Column(name = "DESENHO_PNEU", length = 11)
	@DinamycReportMethods(name = "Desenho Pneu")
	public String getDesenhoPneu() {
		return desenhoPneu;
	}

	public void setDesenhoPneu(String desenhoPneu) {
		this.desenhoPneu = desenhoPneu;
	}

	// Ids decide equality, and EqualsBuilder treats two nulls as equal, so any two unsaved
	// instances compare equal; hashCode agrees because it also hashes only the id.
	public boolean equals(Object obj) {

		if (!(obj instanceof Pneu)) {
			return false;
		}

		Pneu pneu = (Pneu) obj;

		return new EqualsBuilder().append(pneu.getIdentificador(), this.getIdentificador()).isEquals();
	}

	// The hash changes when persisting assigns the id, so an instance added to a hash-based
	// collection before saving is no longer found there afterwards.
	public int hashCode() {
		return new HashCodeBuilder().append(identificador).toHashCode();
	}

	// Joins only the non-null parts; e.g. product 7 named Aro 22, serie AB1 and no fire number
	// give "Prod: 7-Aro 22  Serie: AB1", and all-null input gives an empty string.
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Reading the name of a lazy product that has not been fetched loads it, which needs an
		// open persistence session.
		if (this.getProduto() != null) {
			sb.append("Prod: ");
			sb.append(this.getProduto().getIdentificador());
			sb.append("-");
			sb.append(this.getProduto().getNome());
		}

		// The two leading spaces are kept even when no product part precedes, so such a result
		// starts with blanks.
		if (this.getSerie() != null) {
			sb.append("  Serie: ");
			sb.append(this.getSerie());
		}

		if (this.getNumeroFogo() != null) {
			sb.append("  Nr. Fogo: ");
			sb.append(this.getNumeroFogo());
		}

		return sb.toString();
	}

}
