/*
 * Maps remote-access application types to TIPO_APLICACAO_ACESSO_REMOTO through getter-annotated
 * properties. The identifier has no generator, so the application assigns it. Equality switches
 * between comparing ids and comparing object identity, depending on whether both ids are set,
 * while the hash always comes from the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_APLICACAO_ACESSO_REMOTO")
@QueryClassFinder(name = "Tipo Aplicacao Acesso Remoto")
@DinamycReportClass(name = "Tipo Aplicacao Acesso Remoto")
public class TipoAplicacaoAcessoRemoto implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0, so a new instance whose setter is never called is inserted with tipo 0 rather
	 * than NULL.
	 */
	private Short tipo = 0;

	@Id
	@Column(name = "ID_TIPO_APLICACAO_ACESSO_REMOTO", nullable = false, unique = true)
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "Descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "TIPO")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	@Override
	public String toString() {
		// Falls back to Object's class-and-hash text when descricao is null, so the result is
		// never null.
		return descricao != null ? descricao : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoAplicacaoAcessoRemoto)) {
			return false;
		}
		TipoAplicacaoAcessoRemoto castOther = (TipoAplicacaoAcessoRemoto) other;
		// If either side lacks an id, only the very same instance counts as equal. For example,
		// two new objects with the same descricao stay different until both have ids.
		if (castOther.getIdentificador() == null || this.getIdentificador() == null) {
			return super.equals(castOther);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Uses only the id, so every id-less instance hashes alike, and assigning the id while the
		// object sits in a hashed set moves it to another bucket.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
