/*
 * Maps one item of a stock-location header, pairing a GradeCor with a Localizacao. It is the
 * owning side of the header relation, so its join column id_prod_loc_cc_est is what persists
 * membership in ProdLocCentroEstoque.itens. With no equals or hashCode override, list lookups and
 * removals on the header use reference identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "prod_loc_centro_est_it")
@QueryClassFinder(name = "Localizacao Produtos centro estoque item")
@DinamycReportClass(name = "Grade Cor")
public class ProdLocCentroEstoqueItem implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private ProdLocCentroEstoque prodLocCentroEstoque;
	private Localizacao localizacao;

	/**
	 * The key comes from sequence GEN_prod_loc_centro_est_it and is null until persisted.
	 */
	@Id
	@Column(name = "ID_prod_loc_centro_est_it")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prod_loc_centro_est_it")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * All three many-to-one links use JPA's default eager fetch, so loading an item also loads its
	 * grade, header and location.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_PROD_LOC_CENTRO_EST_IT_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@ManyToOne
	@JoinColumn(name = "id_prod_loc_cc_est")
	@DinamycReportMethods(name = "Localizaoao Produtos Centro Estoque")
	@ForeignKey(name = "FK_PROD_LOC_CENTRO_EST_IT_CL")
	public ProdLocCentroEstoque getProdLocCentroEstoque() {
		return prodLocCentroEstoque;
	}

	/**
	 * This setter writes the column that decides which header the item belongs to. Keep it
	 * consistent with the header's item list, because the list side alone is ignored when writing.
	 */
	public void setProdLocCentroEstoque(ProdLocCentroEstoque prodPrefCentroEstoque) {
		this.prodLocCentroEstoque = prodPrefCentroEstoque;
	}

	@ManyToOne
	@JoinColumn(name = "id_localizacao")
	@DinamycReportMethods(name = "Localizacao")
	@ForeignKey(name = "FK_PROD_LOC_CENTRO_EST_IT_LOC")
	public Localizacao getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}

}
