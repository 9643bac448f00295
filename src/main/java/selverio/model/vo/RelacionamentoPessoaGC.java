/*
 * Maps one row of relacionamento_pessoa_gc, which records a quantity of a GradeCor against a
 * RelacionamentoPessoa, with an optional PlanejamentoProdSobEncRel on the other side of a
 * one-to-one. The @Id on the getter gives property access, so the provider reads and writes
 * through these getters and setters. identificador comes from the GEN_relacionamento_pessoa_gc
 * sequence.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "relacionamento_pessoa_gc")
@QueryClassFinder(name = "Relacionamento Pessoa Grade Cor")
@DinamycReportClass(name = "Relacionamento Pessoa Grade Cor")
public class RelacionamentoPessoaGC implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private RelacionamentoPessoa relacionamentoPessoa;
	/**
	 * Defaults to 0 because QUANTIDADE is declared not null. A null set here conflicts with that
	 * column rule when the row is written.
	 */
	private Double quantidade = 0D;
	private PlanejamentoProdSobEncRel planejamentoProdSobEnc;

	@Id
	@Column(name = "ID_relacionamento_pessoa_gc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_relacionamento_pessoa_gc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Procedencia Solicitacao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both many-to-one links are lazy, so their getters can return proxies that need an open
	 * persistence context before they can be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_RELACIONAMENTO_PESSOA_GC_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_relacionamento_pessoa")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@ForeignKey(name="FK_RELACIONAMENTO_PESSOA_GC_REL")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	@DinamycReportMethods(name = "Quantidade")
	@Column(name = "QUANTIDADE", scale = 15, precision = 4, nullable = false)
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * Inverse side of the one-to-one. The join column is owned by the relacionamentoPessoaGC
	 * property of PlanejamentoProdSobEncRel, so setting only this side does not store the link.
	 */
	@OneToOne(mappedBy = "relacionamentoPessoaGC")
	@DinamycReportMethods(name = "Planejamento de producao")
	public PlanejamentoProdSobEncRel getPlanejamentoProdSobEnc() {
		return planejamentoProdSobEnc;
	}

	public void setPlanejamentoProdSobEnc(PlanejamentoProdSobEncRel planejamentoProdSobEnc) {
		this.planejamentoProdSobEnc = planejamentoProdSobEnc;
	}

}
