/*
 * Maps one row of tipo_ajuste_ap_icms to a JPA entity that links a federative unit and two
 * PlanoConta accounts to a code, descriptions and small numeric flags. Because @Id sits on a
 * getter, JPA reads and writes every column through the getter/setter pairs, so the mapped
 * property names come from the getters and not the fields. Identity rests on identificador alone:
 * equals and hashCode both use only it, and toString joins the code and both descriptions for
 * display.
 */
package selverio.model.vo;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tipo_ajuste_ap_icms")
@DinamycReportClass(name = "Tipo Ajuste Apuracao ICMS")
public class TipoAjusteApuracaoIcms implements Serializable {

	private Long identificador;
	private UnidadeFederativa undidadeFederativa;
	/**
	 * The Short fields start at 0 only for instances built with new; a row loaded by JPA
	 * overwrites them through the setters, and a NULL column sets them to null.
	 */
	private Short tipo = 0;
	private Short utilizacao = 0;
	private String sequencia;
	private String codigo;
	private String descricao;
	private String descricaoCompl;
	private Short gerarLancContabil = 0;
	private PlanoConta planoContaDebito;
	private PlanoConta planoContaCredito;

	/**
	 * The key comes from the GEN_tipo_ajuste_ap_icms sequence when the entity is first persisted,
	 * so it stays null on a new, unsaved instance.
	 */
	@Id
	@Column(name = "ID_tipo_ajuste_ap_icms", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_ajuste_ap_icms")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="identificador", name="Identificador")	})
	@DinamycReportMethods(name = "Id. Tipo Ajuste Apuracao ICMS")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_unidade_federativa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="undidadeFederativa.sigla", name="Sigla UF"),
									@QueryFieldFinder(field="undidadeFederativa.nome", name="Descrição UF") })
	@DinamycReportMethods(name = "Unidade Federativa")
	@ForeignKey (name = "FK_TIPO_AJUSTE_AP_ICMS_UF")
	public UnidadeFederativa getUndidadeFederativa() {
		return undidadeFederativa;
	}

	public void setUndidadeFederativa(UnidadeFederativa undidadeFederativa) {
		this.undidadeFederativa = undidadeFederativa;
	}

	@DinamycReportMethods(name = "Tipo")
	@Column(name = "TIPO")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	@DinamycReportMethods(name = "Utilizacao")
	@Column(name = "UTILIZACAO")
	public Short getUtilizacao() {
		return utilizacao;
	}

	public void setUtilizacao(Short utilizacao) {
		this.utilizacao = utilizacao;
	}

	/**
	 * Schema generation sizes this column at 4 characters, codigo at 8, and both descriptions at
	 * 200; the setters themselves check no length.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="sequencia", name="Sequencia")	})
	@DinamycReportMethods(name = "Sequencia")
	@Column(name = "SEQUENCIA", length = 4)
	public String getSequencia() {
		return sequencia;
	}

	public void setSequencia(String sequencia) {
		this.sequencia = sequencia;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="codigo", name="Código")	})
	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 8)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="descricao", name="Descrição")	})
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="descricaoCompl", name="Descrição Complementar")	})
	@Column(name = "descricao_complementar", length = 200)
	@DinamycReportMethods(name = "Descricao Complementar")
	public String getDescricaoCompl() {
		return descricaoCompl;
	}

	public void setDescricaoCompl(String descricaoCompl) {
		this.descricaoCompl = descricaoCompl;
	}

	@Column(name = "GERAR_LANC_CONTABIL")
	@DinamycReportMethods(name = "Gerar Lancamento Contabil")
	public Short getGerarLancContabil() {
		return gerarLancContabil;
	}

	public void setGerarLancContabil(Short gerarLancContabil) {
		this.gerarLancContabil = gerarLancContabil;
	}

	/**
	 * Lazy fetch means this getter can return an uninitialized proxy that Hibernate loads on first
	 * use, which needs an open session at that moment. The credit account below is mapped the same
	 * way on its own column.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DEBITO")
	@DinamycReportMethods(name = "Plano Conta Debito")
	@ForeignKey (name = "FK_TIPO_AJUSTE_AP_ICMS_P_CONT_D")
	public PlanoConta getPlanoContaDebito() {
		return planoContaDebito;
	}

	public void setPlanoContaDebito(PlanoConta planoContaDebito) {
		this.planoContaDebito = planoContaDebito;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_CREDITO")
	@DinamycReportMethods(name = "Plano Conta Credito")
	@ForeignKey (name = "FK_TIPO_AJUSTE_AP_ICMS_P_CONT_C")
	public PlanoConta getPlanoContaCredito() {
		return planoContaCredito;
	}

	public void setPlanoContaCredito(PlanoConta planoContaCredito) {
		this.planoContaCredito = planoContaCredito;
	}

	/**
	 * Concatenates without null checks, so codigo "A1", descricao "Frete" and no complement print
	 * as "A1-Frete/null".
	 */
	@Override
	public String toString() {
		return this.getCodigo() + "-" + this.getDescricao() + "/" + this.getDescricaoCompl();
	}

	/**
	 * Null or any other type fails instanceof and gives false; otherwise only identificador is
	 * compared, and EqualsBuilder treats two null ids as equal, so any two unsaved instances are
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoAjusteApuracaoIcms)) {
			return false;
		}
		TipoAjusteApuracaoIcms castOther = (TipoAjusteApuracaoIcms) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes identificador only, to agree with equals, so the result changes once persisting
	 * assigns the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
