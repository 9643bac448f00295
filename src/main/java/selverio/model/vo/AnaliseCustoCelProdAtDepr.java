/*
 * Join entity linking one DepreciacaoBem to one AnaliseCustoCelProdAtivo in table
 * analise_custo_cel_pr_at_depr, with its own generated key. Both references are plain many-to-one
 * columns with no cascade and no not-null constraint, so each referenced row must already be
 * persistent when this one is saved, and either link may be left null. The mapping is read from
 * the getters.
 */
package selverio.model.vo;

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
@Table(name="analise_custo_cel_pr_at_depr")
@DinamycReportClass(name="Analise Custo Cel Prod Ativo depreciacao")
public class AnaliseCustoCelProdAtDepr implements Serializable {

	/**
	 * Null on a new instance; generated on persist from sequence GEN_analise_custo_cel_pr_at_dep.
	 */
	private Long identificador;
	private DepreciacaoBem depreciacaoBem;
	private AnaliseCustoCelProdAtivo analiseCustoCelProdAtivo;
	
	@Id
	@Column(name = "ID_analise_custo_cel_pr_at_depr", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_cel_pr_at_dep")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_depreciacao_bem")
	@DinamycReportMethods(name = "Depreciacao Bem")
	@ForeignKey(name="FK_ANA_CUSTO_CEL_PROD_AT_DP_BEM")
	public DepreciacaoBem getDepreciacaoBem() {
		return depreciacaoBem;
	}

	public void setDepreciacaoBem(DepreciacaoBem depreciacaoBem) {
		this.depreciacaoBem = depreciacaoBem;
	}

	/**
	 * Same column name and target type as in AnaliseCustoCelProdAtMan, so one
	 * AnaliseCustoCelProdAtivo can be referenced by rows of both tables.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_cel_pr_ativo")
	@DinamycReportMethods(name = "Analise Custo Cel Prod Ativo")
	@ForeignKey(name="FK_ANA_CUSTO_CEL_PROD_AT_CUS_PR")
	public AnaliseCustoCelProdAtivo getAnaliseCustoCelProdAtivo() {
		return analiseCustoCelProdAtivo;
	}

	public void setAnaliseCustoCelProdAtivo(AnaliseCustoCelProdAtivo analiseCustoCelProdAtivo) {
		this.analiseCustoCelProdAtivo = analiseCustoCelProdAtivo;
	}
	
	
	
}
