/*
 * Maps GRADE_ITEM_CONSUMO_ATIVO as a Hibernate entity recording a quantity for one GradeCor, tied
 * to a company, a registration date, an ItemConsumoAtivo and a LoteFabricacao. Annotations on the
 * getters make the accessors the persistence path. None of the lazy many-to-one links cascades, so
 * each referenced entity must already be saved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRADE_ITEM_CONSUMO_ATIVO")
@QueryClassFinder(name = "Grade Item Consumo Ativo")
@DinamycReportClass(name = "Grade Item Consumo Ativo")
public class GradeItemConsumoAtivo implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Double quantidade;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	private ItemConsumoAtivo itemConsumoAtivo;


	/**
	 * quantidade starts at 0.0 because its column is non-null. empresa and dataCadastro are
	 * non-null too, but no constructor sets them, so callers must set them before saving.
	 */
	public GradeItemConsumoAtivo() {
		this.quantidade = 0.0;
	}
	
	public GradeItemConsumoAtivo(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
		this.quantidade = 0.0;
	}

	@Id
	@Column(name = "ID_GRADE_ITEM_CONSUMO_ATIVO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_CONSUMO_ATIVO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Non-null join: a row cannot be inserted without a company.
	 */
	@ManyToOne(fetch = FetchType.LAZY) @JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name ="Empresa")
	@ForeignKey(name= "FK_GRADE_ITEM_CONSUMO_ATIVO_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name ="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Column(name = "QUANTIDADE", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Nullable join, unlike the company; the lot and item links below are nullable as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY) @JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name ="Grade Cor")
	@ForeignKey(name= "FK_GRADE_ITEM_CONSUMO_ATIVO_2")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@ManyToOne(fetch = FetchType.LAZY) @JoinColumn(name = "ID_LOTE_FABRICACAO")
	@DinamycReportMethods(name ="Lote Fabricacao")
	@ForeignKey(name= "FK_1496068047358")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	@ManyToOne(fetch = FetchType.LAZY) @JoinColumn(name = "ID_ITEM_CONSUMO_ATIVO")
	@DinamycReportMethods(name ="Item Consumo Ativo")
	@ForeignKey(name= "FK_GRADE_ITEM_CONSUMO_ATIVO_3")
	public ItemConsumoAtivo getItemConsumoAtivo() {
		return itemConsumoAtivo;
	}

	public void setItemConsumoAtivo(ItemConsumoAtivo itemConsumoAtivo) {
		this.itemConsumoAtivo = itemConsumoAtivo;
	}

	@Override
	public String toString(){
		// Delegates to the GradeCor, so it throws NullPointerException when gradeCor is null. On a
		// lazy proxy it may load the GradeCor from the database, which needs an open session.
		return gradeCor.toString();
	}
	
	/**
	 * Equality compares identifiers only. An unsaved instance with a null id is equal only to
	 * itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GradeItemConsumoAtivo))
			return false;
		GradeItemConsumoAtivo castOther = (GradeItemConsumoAtivo) other;
		if (this.getIdentificador() == null)
			return this == other;
		// Reached only when this instance has an id. EqualsBuilder returns false when the other id
		// is null, so a saved instance never equals an unsaved one.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null id this hashes like every other unsaved instance, which suits equals because
		// identity-equal objects share the hash. The value changes once an id is assigned, so an
		// unsaved instance should not serve as a key in a hash collection.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
