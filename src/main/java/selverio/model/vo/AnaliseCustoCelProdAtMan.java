/*
 * Join entity tying one FechamentoOrdemServico (column id_fechamento_os) to one
 * AnaliseCustoCelProdAtivo in table analise_custo_cel_pr_at_man, keyed by its own generated
 * identifier. It has the same layout as AnaliseCustoCelProdAtDepr, except that the linked record
 * is a FechamentoOrdemServico instead of a DepreciacaoBem. Neither reference cascades or is
 * declared not-null, so the referenced rows must be saved first and either link may be left null.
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
@Table(name="analise_custo_cel_pr_at_man")
@DinamycReportClass(name="Analise Custo Cel Prod Ativo depreciacao")
public class AnaliseCustoCelProdAtMan implements Serializable {

	/**
	 * Null on a new instance; assigned from sequence GEN_analise_custo_cel_pr_at_man at persist
	 * time.
	 */
	private Long identificador;
	private FechamentoOrdemServico fechamentoOrdemServico;
	private AnaliseCustoCelProdAtivo analiseCustoCelProdAtivo;
	
	@Id
	@Column(name = "ID_analise_custo_cel_pr_at_man", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_cel_pr_at_man")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No cascade: the parent AnaliseCustoCelProdAtivo must be persistent before this row is
	 * flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_cel_pr_ativo")
	@DinamycReportMethods(name = "Analise Custo Cel Prod Ativo")
	@ForeignKey(name="FK_ANA_CUSTO_CEL_PROD_AT_MAN")
	public AnaliseCustoCelProdAtivo getAnaliseCustoCelProdAtivo() {
		return analiseCustoCelProdAtivo;
	}

	public void setAnaliseCustoCelProdAtivo(AnaliseCustoCelProdAtivo analiseCustoCelProdAtivo) {
		this.analiseCustoCelProdAtivo = analiseCustoCelProdAtivo;
	}

	/**
	 * Many-to-one fetches eagerly by default in JPA, so loading this row also loads the referenced
	 * FechamentoOrdemServico.
	 */
	@ManyToOne
	@JoinColumn(name = "id_fechamento_os")
	@DinamycReportMethods(name = "Fechamento Ordem Servico")
	@ForeignKey(name="FK_ANA_CUSTO_CEL_PROD_FECH_OS")
	public FechamentoOrdemServico getFechamentoOrdemServico() {
		return fechamentoOrdemServico;
	}

	public void setFechamentoOrdemServico(FechamentoOrdemServico fechamentoOrdemServico) {
		this.fechamentoOrdemServico = fechamentoOrdemServico;
	}
	
}
