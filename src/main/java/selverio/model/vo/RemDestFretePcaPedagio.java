/*
 * Maps a REM_DEST_FRETE_PCA_PEDAGIO row linking a RemetenteDestinatarioFrete to a PracaPedagio,
 * with an occurrence count, a toll value and a free-text note. The annotations on the getters make
 * Hibernate use property access through these methods. Equality rests on the generated
 * identificador: equals and hashCode both use it. Instances therefore compare by database row once
 * saved and by object identity before.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * VO de REM_DEST_FRETE_PCA_PEDAGIO
 */
@Entity
@Table(name = "REM_DEST_FRETE_PCA_PEDAGIO")
@QueryClassFinder(name = "Rem Dest Frete Pca Pedagio")
@DinamycReportClass(name = "Rem. Dest. Frete Praca Pedagio")
public class RemDestFretePcaPedagio implements Serializable {

	private Long identificador;
	private RemetenteDestinatarioFrete remetenteDestinatarioFrete;
	private PracaPedagio pracaPedagio;
	/**
	 * Count and value start at zero, so a new row satisfies the not-null QTD_OCORRENCIA and
	 * valor_pedagio columns without being set.
	 */
	private Short qtdOcorrencia = 0;
	private Double valorPedagio = 0D;
	private String observacao;

	/**
	 * Null until persist, when it is taken from sequence GEN_REM_DEST_FRETE_PCA_PEDAGIO.
	 */
	@Id
	@Column(name = "ID_REM_DEST_FRETE_PCA_PEDAGIO", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(sequenceName = "GEN_REM_DEST_FRETE_PCA_PEDAGIO", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Rem. Dest. Frete Praca Pedagio")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Unlike the not-null value columns, neither this join column nor ID_PRACA_PEDAGIO carries
	 * nullable=false, so the mapping accepts a row without either link.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RemetenteDestinatarioFrete.class)
	@JoinColumn(name = "ID_REMETENTE_DESTINATARIO")
	@DinamycReportMethods(name = "Rem. Dest. Frete")
	@ForeignKey(name = "FK_REM_DEST_FRETE_PCA_PED_REM")
	public RemetenteDestinatarioFrete getRemetenteDestinatarioFrete() {
		return remetenteDestinatarioFrete;
	}

	public void setRemetenteDestinatarioFrete(RemetenteDestinatarioFrete remetenteDestinatarioFrete) {
		this.remetenteDestinatarioFrete = remetenteDestinatarioFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PracaPedagio.class)
	@JoinColumn(name = "ID_PRACA_PEDAGIO")
	@DinamycReportMethods(name = "Praca Pedagio")
	@ForeignKey(name = "FK_REM_DEST_FRETE_PCA_PED_PRAC")
	public PracaPedagio getPracaPedagio() {
		return pracaPedagio;
	}

	public void setPracaPedagio(PracaPedagio pracaPedagio) {
		this.pracaPedagio = pracaPedagio;
	}

	@Column(name = "QTD_OCORRENCIA", nullable = false)
	@DinamycReportMethods(name = "Quantidade Ocorrencia")
	public Short getQtdOcorrencia() {
		return qtdOcorrencia;
	}

	public void setQtdOcorrencia(Short qtdOcorrencia) {
		this.qtdOcorrencia = qtdOcorrencia;
	}

	/**
	 * Ids are compared only when both sides have one; otherwise the check falls back to reference
	 * identity. So two unsaved objects with the same plaza and count are unequal, while two
	 * separately loaded copies with id 7 are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RemDestFretePcaPedagio)) {
			return false;
		}
		RemDestFretePcaPedagio rhs = (RemDestFretePcaPedagio) obj;
		if ((rhs.getIdentificador() != null) && (getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), rhs.getIdentificador()).isEquals();
		}
		return super.equals(obj);
	}

	/**
	 * Hashes the id alone, so every unsaved instance shares one hash and the value changes once an
	 * id is assigned. Put instances into hash-based sets or maps only after they are saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "valor_pedagio", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Pedagio")
	public Double getValorPedagio() {
		return valorPedagio;
	}

	public void setValorPedagio(Double valorPedagio) {
		this.valorPedagio = valorPedagio;
	}

	/**
	 * Capped at 200 characters by the column length and may be left null.
	 */
	@Column(name = "observacao", length = 200)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
