/*
 * Records one answered question within a completed survey. Each row in questao_pesquisa_efe joins
 * a QuestaoPesquisa to the PesquisaEfetuada it belongs to and holds the score and free-text remark
 * given for it. JPA reads and writes the fields through the getters and setters, because the
 * mapping annotations sit on the getters. No equals or hashCode is defined, so two instances
 * compare by object identity even when they hold the same identificador.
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
@Table(name = "questao_pesquisa_efe")
@QueryClassFinder(name = "Questao Pesquisa Efetuada")
@DinamycReportClass(name = "Questao Pesquisa Efetuada")
public class QuestaoPesquisaEfetuada implements Serializable {

	private Long identificador;
	private QuestaoPesquisa questaoPesquisa;
	/**
	 * Starts at zero so a new row satisfies the non-null nota column when no score is set; passing
	 * null to setNota removes that guarantee.
	 */
	private Double nota = 0D;
	private String observacao;
	private PesquisaEfetuada pesquisaEfetuada;
	
	public QuestaoPesquisaEfetuada() {
		super();
	}

	@Id
	@Column(name="ID_questao_pesquisa_efe")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_questao_pesquisa_efe")
	@QueryFieldsFinder ( fields = { @QueryFieldFinder ( field = "identificador", name="Identificador") } )
	@DinamycReportMethods( name = "Identificador Questao Pesquisa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_questao_pesquisa")
	@DinamycReportMethods( name = "Questao Pesquisa")
	@ForeignKey(name = "FK_QUESTAO_PESQUISA_EFE_Q_PESQ")
	public QuestaoPesquisa getQuestaoPesquisa() {
		return questaoPesquisa;
	}

	public void setQuestaoPesquisa(QuestaoPesquisa questaoPesquisa) {
		this.questaoPesquisa = questaoPesquisa;
	}
	
	@Column(name="nota", scale=15, precision=2, nullable = false)
	@DinamycReportMethods( name = "Nota")
	public Double getNota() {
		return nota;
	}

	public void setNota(Double nota) {
		this.nota = nota;
	}

	/**
	 * Remarks longer than 500 characters do not fit the column.
	 */
	@Column(name="observacao", length = 500)
	@DinamycReportMethods( name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * This reference is the owning side of the link, and the id_pesquisa_efetuada column is
	 * written from it. It must therefore be set here for the answer to be tied to its survey.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pesquisa_efetuada")
	@DinamycReportMethods( name = "Questao Pesquisa Efetuada")
	@ForeignKey(name = "FK_QUESTAO_PESQUISA_EFE_PES_EFE")
	public PesquisaEfetuada getPesquisaEfetuada() {
		return pesquisaEfetuada;
	}

	public void setPesquisaEfetuada(PesquisaEfetuada pesquisaEfetuada) {
		this.pesquisaEfetuada = pesquisaEfetuada;
	}

}
