/*
 * Maps one row of processo_fiscal to a JPA entity annotated on its getters. Each row holds a
 * process number, a payment-document number, a main and a complementary description, and a
 * many-to-one link to a TipoProcessoFiscal. The id comes from the GEN_Processo_fiscal sequence
 * when the entity is first persisted. Several getters are exposed to a query finder and to dynamic
 * reports through the contatocore and selverio annotations, including a search on the linked
 * type's description. Equality and hashing depend on the id.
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

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "processo_fiscal")
@QueryClassFinder(name = "Processo Fiscal")
@DinamycReportClass(name = "Processo Fiscal")
public class ProcessoFiscal implements Serializable {
	
	private Long identificador;
	private String nrDocArrecadacao;
	private String nrProcesso;
	private String descricao;
	private String descricaoComp;
	private TipoProcessoFiscal tipoProcesso;

	/**
	 * All fields start null, so toString yields null and the id stays null until the first
	 * persist.
	 */
	public ProcessoFiscal() {
		super();
	}

	@Id
	@Column(name = "ID_processo_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Processo_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Processo Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With no fetch type given, the many-to-one link loads eagerly with each process. The finder
	 * searches the dotted path tipoProcesso.descricao, so its queries reach through the link to
	 * the type's description.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_Tipo_processo_fiscal")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field = "tipoProcesso.descricao", name = "Origem/Tipo Processo")})
	@DinamycReportMethods(name = "Tipo Processo")
	@ForeignKey(name = "FK_PROCESSO_FISCAL_TP_PROC_FISC")
	public TipoProcessoFiscal getTipoProcesso() {
		return tipoProcesso;
	}

	public void setTipoProcesso(TipoProcessoFiscal origemProcesso) {
		this.tipoProcesso = origemProcesso;
	}

	@Override
	public String toString() {
		return this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProcessoFiscal))
			return false;
		ProcessoFiscal castOther = (ProcessoFiscal) other;
		if (castOther == null)
			return false;

		// an unsaved instance has no id yet
		if (this.getIdentificador() == null)
			return false;

		// Long.equals compares the boxed values, so two instances with id 5 are equal, and a null
		// id on the other side gives false.
		return this.getIdentificador().equals(castOther.getIdentificador());
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, which matches equals for saved instances.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "nr_doc_arrecadacao", length=50)
	@DinamycReportMethods(name = "Numero Documento Arrecadacao")
	public String getNrDocArrecadacao() {
		return nrDocArrecadacao;
	}

	public void setNrDocArrecadacao(String nrDocArrecadacao) {
		this.nrDocArrecadacao = nrDocArrecadacao;
	}

	/**
	 * Column lengths bound the stored text: 15 characters for the process number, 50 for the
	 * document number and 250 for each description.
	 */
	@Column(name = "nr_processo", length=15)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field = "nrProcesso", name = "Nr. Processo")})
	@DinamycReportMethods(name = "Numero Processo")
	public String getNrProcesso() {
		return nrProcesso;
	}

	public void setNrProcesso(String nrProcesso) {
		this.nrProcesso = nrProcesso;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name="DESCRICAO", length=250)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "descricao_comp", length=250)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field = "descricaoComp", name = "Descrição Complementar")})
	@DinamycReportMethods(name = "Descricao Complementar")
	public String getDescricaoComp() {
		return descricaoComp;
	}

	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}

}
