/*
 * Maps a stored observation joining a NotaFiscalTerceiros and an ObsFaturamento with a short text,
 * all three required by their not-null columns. The query-finder annotations list searchable
 * fields by property path, and the report annotations label properties for reports. Equality uses
 * the ids when both instances have one and object identity otherwise, and the text form comes from
 * Object.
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

@Entity
@Table(name = "OBSERVACAO_NOTA_TERCEIROS")
@QueryClassFinder(name = "Observacao N.F. Terceiros")
@DinamycReportClass(name = "Observacao N.F. Terceiros")
public class ObservacaoNotaTerceiros implements Serializable {

	private Long identificador;
	private String conteudo;
	private NotaFiscalTerceiros notaTerceiros;
	private ObsFaturamento obsFaturamento;

	@Id
	@Column(name = "ID_OBSERVACAO_NOTA_TERCEIROS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBSERVACAO_NOTA_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name ="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Required and limited to 500 characters, much shorter than the other observation tables.
	 */
	@Column(name = "CONTEUDO", nullable = false, length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "conteudo", name = "Conteudo")})
	@DinamycReportMethods(name ="Conteudo")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * The finder path notaTerceiros.identificador names this property and the id of the invoice,
	 * so a rename has to follow in the path; the lazy fetch needs an open session on first access.
	 */
	@JoinColumn(name = "ID_NOTA_TERCEIROS", nullable = false)
	@ManyToOne(targetEntity = NotaFiscalTerceiros.class, fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaTerceiros.identificador", name = "Id. N.F. Terceiros")})
	@DinamycReportMethods(name ="Id. N.F. Terceiros")
	@ForeignKey(name = "FK_OBSERVACAO_NT_NOTA_TERCEIROS")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	/**
	 * Required and lazily loaded; the finder reads the billing observation's identificador.
	 */
	@JoinColumn(name = "ID_OBS_FATURAMENTO", nullable = false)
	@ManyToOne(targetEntity = ObsFaturamento.class, fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "obsFaturamento.identificador", name = "Obs. Faturamento")})
	@DinamycReportMethods(name ="Obs. Faturamento")
	@ForeignKey(name = "FK_OBSERVACAO_NT_OBS_FAT")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ObservacaoNotaTerceiros))
			return false;
		ObservacaoNotaTerceiros castOther = (ObservacaoNotaTerceiros) other;

		// Ids are compared only when both are set, so an instance with id 7 equals another with id
		// 7, while 7 against 8 is false.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		// If either id is null, only the same object counts as equal.
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The id is hashed even when null, so equal instances with matching ids always share a
		// hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Object.toString calls the overridden hashCode, so the text shows the class name and the
		// id-based hash in hex, not the content.
		return super.toString();
	}

}
